/*
 * Serializable user profile in which every field is a String, including balances, points, counts
 * and dates, so any numeric or date use needs parsing first.
 */
package com.garronix.beans;

import java.io.Serializable;

/**
 * 登录信息
 * 
 *
 */
public class UserLogin implements Serializable {
    public String reg_time;

    public String alias;

    public String office_phone;

    public String header;

    /**
     * user_money, frozen_money and credit_line are text; parse them before comparing or adding.
     */
    public String user_money;

    public String visit_count;

    public String salt;

    public String flag;

    public String nickname;

    public String user_id;

    public String parent_id;

    public String rank_points;

    public String last_login;

    public String user_rank;

    public String qq;

    public String is_validated;

    public String home_phone;

    public String sex;

    public String answer;

    public String msn;

    public String last_ip;

    public String frozen_money;

    public String passwd_question;

    public String address_id;

    public String credit_line;

    public String mobile_phone;

    public String is_special;

    public String birthday;

    public String last_time;

    public String passwd_answer;

    public String email;

    /**
     * pay_points and rank_points are text too, and parseInt throws on null or empty input.
     */
    public String pay_points;

    public String ec_salt;

    public String question;

    public String user_name;

}
