/*
 * Shows a ClassifyFragment configured from one of four intent extras: a ClassifyItem, an
 * Advertisement, a SubClassify or a search query string. setItem reads the intent, initViews
 * builds a new fragment from whichever value was set, and onResumeFragments puts that fragment
 * into fl_fragment_box. onNewIntent repeats the first two steps, so relaunching with new extras
 * replaces the shown content.
 */
package com.garronix.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.garronix.R;
import com.garronix.adapters.ClassifyListAdapter;
import com.garronix.beans.Advertisement;
import com.garronix.beans.ClassifyItem;
import com.garronix.ui.fragment.ClassifyFragment;

public class ClassifyActivity extends BaseActivity{

    private ClassifyFragment fragment;
    private ClassifyListAdapter adapter;
    private ClassifyItem item;
    private Advertisement ads;
    private String query;
    private ClassifyItem.SubClassify subClassify;

    public ClassifyActivity() {
        super(R.layout.activity_classify_layout);
    }

    @Override
    protected void getIntentData() {
        setItem(getIntent());
    }

    private void setItem(Intent intent){
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                // All four fields are reset first so values from an earlier intent cannot carry
                // over. Because the checks form an else-if chain, only the first key found is
                // read, with ClassifyItem stored under the key tag.
                item = null;
                ads = null;
                subClassify = null;
                query = null;
                if(bundle.containsKey(tag)){
                    item = (ClassifyItem) bundle.getSerializable(tag);
                }else if(bundle.containsKey(Advertisement.class.getSimpleName())){
                    ads = (Advertisement) bundle.getSerializable(Advertisement.class.getSimpleName());
                }else if(bundle.containsKey(ClassifyItem.SubClassify.class.getSimpleName())){
                    subClassify = (ClassifyItem.SubClassify) bundle.getSerializable(ClassifyItem.SubClassify.class.getSimpleName());
                }else if(bundle.containsKey(UserSearchActivity.class.getSimpleName())){
                    query = bundle.getString(UserSearchActivity.class.getSimpleName());
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setItem(intent);
        initViews();
    }

    @Override
    protected void initViews() {
        fragment = new ClassifyFragment();
        // setItem leaves at most one of these set, so a single branch applies; when none was set,
        // setClassifyInfo receives a null query.
        if(ads != null ){
            fragment.setClassifyInfo(ads);
        }else if(item != null){
            fragment.setClassifyInfo(item);
        }else if(subClassify != null){
            fragment.setClassifyInfo(subClassify);
        }else{
            fragment.setClassifyInfo(query);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The replace runs on every resume, so the fragment shown is always the one initViews
        // built most recently, including after onNewIntent.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_box, fragment).commit();
    }
}
