/*
 * Holds the endpoint constants for the app: the site root, member pages made by appending
 * index.php query strings with mod/act parameters, a version-check URL, the rebate data endpoint,
 * and the two shop hosts that ResolveUrl accepts.
 */
package com.cymeTix.browser;

public class URLs {
    /**
     * As static final constants, this flag and the concatenated strings below are compile-time
     * constants that get inlined into callers, so changing one means recompiling the classes that
     * use it.
     */
    public static final boolean IS_REBATES = true;
	
	public static final String HOME_PAGE_URL = "http://www.rebate-shop.example";
	
	public static final String ATTENDANCE_PRIZES = HOME_PAGE_URL+"/index.php?mod=user&act=index";
    public static final String ABOUT_US = HOME_PAGE_URL+"/index.php?mod=about&act=index";
    public static final String INVITE_PRIZES = HOME_PAGE_URL+"/index.php?mod=user&act=shoutu";
    public static final String RECOMMENDATIONS = HOME_PAGE_URL+"/index.php?mod=user&act=msg&do=send";
    public static final String ORDER_UNCLAIMED = HOME_PAGE_URL+"/index.php?mod=user&act=tradelist&action=find";
    public static final String ORDER_MANAGEMENT = HOME_PAGE_URL+"/index.php?mod=user&act=tradelist&do=taobao";
    public static final String HELP_EXPLAIN = HOME_PAGE_URL+"/index.php?mod=about&act=help";
    public static final String REVENUE_DETAILS = HOME_PAGE_URL+"/index.php?mod=user&act=mingxi";
    public static final String TAOBAO = HOME_PAGE_URL+"/index.php?mod=about&act=tradelist";
    public static final String WITHDRAWALS = HOME_PAGE_URL+"/index.php?mod=user&act=tixian";
    public static final String MESSAGE = HOME_PAGE_URL+"/index.php?mod=user&act=msg";
    public static final String QQ_SERVICE_URL = HOME_PAGE_URL+"/index.php?mod=about&act=qq";
    public static final String SETTING = HOME_PAGE_URL+"/index.php?mod=user&act=info";
    public static final String SHOP_ANNOUNCEMENT = HOME_PAGE_URL+"/index.php?mod=user&act=news";
    public static final String LOGOUT = HOME_PAGE_URL+"/index.php?mod=user&act=exit";
    public static final String UPDATA_URL = "https://www.rebate-shop.example/app/version.php";
	/**
	 * Ends in "iid=" so that a caller can append an id directly; RebatesPrice appends the value of
	 * the "id" parameter, giving for example ".../backfanli.php?iid=123".
	 */
	public static final String DATA_URL = HOME_PAGE_URL+"/backfanli.php?iid=";
	/**
	 * ResolveUrl compares these with String.equals against URL.getHost(), so each must be a bare
	 * host name with no scheme, port or path, and the match is case-sensitive.
	 */
	public static final String TB_HOST = "h5.m.taobao.com";
	public static final String TM_HOST = "detail.m.tmall.com";
	/**
	 * The trailing "?" lets a query string be appended without adding a separator.
	 */
	public static final String WEBVIEW_URL = HOME_PAGE_URL+"/index.php?";
	
	/**
	 * Same host as HOME_PAGE_URL, with no scheme.
	 */
	public static final String MY_HOST = "www.rebate-shop.example";
}
