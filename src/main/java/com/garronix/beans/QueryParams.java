/*
 * Serializable holder of query parameters; curPage is an int that starts at 0.
 */
package com.garronix.beans;

import java.io.Serializable;

public class QueryParams implements Serializable {
    /** 查询参数，类型编码 */
    public String typeCode;

    /** 查询参数，商品类型 */
    public String type;

    /** 查询参数，分页 */
    public int curPage;

    /** 排序，类型 */
    public String orderBy;

    /**
     * 参数
     */
    public String data;

}
