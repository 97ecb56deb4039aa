/*
 * Gathers the shared constants for a set of special API calls: two version strings, key and
 * parameter names, call names, and integer result codes. It also holds a nested table of
 * assistant-function ids with a lookup that maps each id to a fixed Chinese label. The class holds
 * no state, so changing any string or number changes what gets sent or matched wherever it is
 * used.
 */
package com.fentaren.union;

public class SpecialApi4399 {
	/**
	 * Two independent version strings, one for the SDK API and one for the assistant API; nothing
	 * in this class reads or compares them.
	 */
	public static final String Ssjj_SDK_API_VERSION = "3.7.14.0";
	public static final String Ssjj_ASSI_API_VERSION = "3.7.6.0";
	
	public static final String KEY_ASSI_FUNCS = "4399_api_assi_funcs";
	public static final String KEY_UPLOAD_LOADING_TOTAL_FUNCS = "4399_api_upload_loading_total_funcs";
	public static final String KEY_UPLOAD_LOADING_CURRENT_FUNCS = "4399_api_upload_loading_current_funcs";
	
	/**
	 * Parameter keys are plain string identifiers, so the string value is what must match, not the
	 * constant name.
	 */
	public static final String PARAM_KEY_QRC_URL = "4399_param_qrc_url";
	public static final String PARAM_KEY_SENSELESS_GET_BINDINFO = "4399_param_get_bindinfo";
	public static final String PARAM_KEY_SHARE_TYPE = "4399_param_share_type";
	public static final String PARAM_KEY_SHARE_ITEM_IMAGE_PATH = "4399_param_share_item_image_path";
	public static final String PARAM_KEY_SHARE_ITEM_TITLE = "4399_param_share_item_title";
	public static final String PARAM_KEY_SHARE_ITEM_DESC = "4399_param_share_item_desc";
	public static final String PARAM_KEY_SHARE_ITEM_LINK = "4399_param_share_item_link";
	public static final String PARAM_KEY_SHARE_ITEM_IS_ADD_PARMS = "4399_param_share_item_is_add_params";
	public static final String PARAM_KEY_UPLOAD_PICTURE = "4399_param_upload_picture";
	public static final String PARAM_KEY_UPLOAD_IS_SHRINK = "4399_param_upload_is_shrink";
	
	public static final String API_4399CheckAssiSupportFunc = "4399CheckAssiFupportFunc";
	public static final String API_4399AssiSupportFunc = "4399AssiSupportFunc";
	public static final String API_4399UploadPictureFunc = "4399UploadPictureFunc";
	public static final String API_4399LoginByQRCodeFunc = "4399LoginByQRCodeFunc";
	public static final String API_4399ConfirmQRCodeLoginFunc = "4399ConfirmQRCodeLoginFunc";
	public static final String API_4399SenselessIsSupportPay = "4399SenselessIsSupportPay";
	public static final String API_4399SenselessGetBindInfo = "4399SenselessGetBindInfo";
	public static final String API_4399SenselessAccountSetFunc = "4399SenselessAccountSetFunc";
	public static final String API_4399Share = "4399Share";
	
	/**
	 * General result codes: 1 succeeded, 0 failed, CODE_CANCLE is 2, and 3 means still loading.
	 */
	public static final int CODE_SUCCEED = 1;
    public static final int CODE_FAILED = 0;
    public static final int CODE_CANCLE = 2;
    public static final int CODE_LOADING = 3;
    
    /**
     * These reuse the values 1 and 0 of CODE_SUCCEED and CODE_FAILED, so a bare int only has
     * meaning together with the call it answers.
     */
    public static final int CODE_4399_GET_ASSI_SUPPORT_LIST_SUCCEED = 1;
    public static final int CODE_4399_GET_ASSI_SUPPORT_LIST_FAILED = 0;
    
    /**
     * The negative answer here is 2, not 0.
     */
    public static final int CODE_PAY_SUPPORT = 1;
    public static final int CODE_PAY_NOT_SUPPORT = 2;
    
	/**
	 * Values 4 and 5 sit above the general codes 0 to 3, so they do not collide with them.
	 */
	public static final int CODE_SUCCESS_SENSELESS_UNBIND = 4;
	public static final int CODE_SUCCESS_SENSELESS_BINDED = 5;
	
	
	/**
	 * Ids are grouped by thousands: 1xxx share, 2xxx show, 3xxx web pages, 4xxx menu, 5xxx
	 * society.
	 */
	public static class AssiFunc{
		public static final int SHARE_GAME = 1001;
		public static final int SHARE_IMG = 1002;
		public static final int NOTICE = 2001;
		public static final int SHOW_PIC = 2002;
		public static final int SHOW_OCS = 2003;
		public static final int WEB_USER = 3001;
		public static final int WEB_BBS = 3002;
		public static final int WEB_CHARGE = 3003;
		public static final int WEB_HOME = 3004;
		public static final int WEB_ACTIVITY = 3005;
		public static final int WEB_GIFT = 3006;
		public static final int MENU_HIDE = 4001;
		public static final int SHOW_SOCIETY = 5001;
		
		
		/**
		 * Picks the label through a switch. Any id without a case, including 0 or a negative
		 * number, keeps the default label assigned first. For example, 3003 returns the WEB_CHARGE
		 * label, while 1003 returns the default.
		 */
		public static String getNameById(int id){
			String name = "新东西?";
			switch (id) {
			case SHARE_GAME:
				name="分享游戏";
				break;
			case SHARE_IMG:
				name="分享图片";
				break;
				
			case NOTICE:
				name="通知";
				break;
			case SHOW_PIC:
				name="图片";
				break;
			case SHOW_OCS:
				name="客服";
				break;
				
			case WEB_USER:
				name="个人中心";
				break;
			case WEB_BBS:
				name="论坛";
				break;
			case WEB_CHARGE:
				name="充值";
				break;
			case WEB_HOME:
				name="官网";
				break;
			case WEB_ACTIVITY:
				name="活动";
				break;
			case WEB_GIFT:
				name="礼包";
				break;
				
			case MENU_HIDE:
				name="隐藏";
				break;
			case SHOW_SOCIETY:
				name="圈子";
				break;

			default:
				break;
			}
			return name;
		}
	}
	
}
