/*
 * Shows the user center screen: account details and balance at the top, then three lists of rows
 * built as maps and drawn by UserCenterAdapter. Tapping a row either acts locally (toasts,
 * floating globe switch) or posts an action type to the backend, and on reply code "100" hands the
 * returned URL to the parent through UserCenterListener. For bind phone and change password a HEAD
 * request first probes that URL and falls back to the reply's backup URL. The youbi balance is
 * cached as a string, with "-1" meaning not loaded, and survives state saves. onCreateView must
 * run before refresh, onRedDotUpdated or a state restore, since all of them write to the views it
 * binds.
 */
package cn.m4399.operate.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.m4399.operate.core.SdkContext;
import cn.m4399.operate.core.UserCenterManager;
import cn.m4399.operate.model.AccountInfo;
import cn.m4399.operate.ui.widget.NavigationBarView;
import cn.m4399.operate.ui.widget.SlideSwitchsButton;
import cn.m4399.operate.ui.widget.UserCenterAdapter;
import cn.m4399.operate.ui.widget.UserInfoView;
import cn.m4399.operate.ui.widget.suspensionglobe.SuspensionGlobeManager;
import cn.m4399.recharge.thirdparty.http.AsyncHttpClient;
import cn.m4399.recharge.thirdparty.http.AsyncHttpResponseHandler;
import cn.m4399.recharge.thirdparty.http.JsonHttpResponseHandler;
import cn.m4399.recharge.thirdparty.http.RequestParams;
import cn.m4399.recharge.thirdparty.universalimageloader.core.DisplayImageOptions;
import cn.m4399.recharge.thirdparty.universalimageloader.core.ImageLoader;
import cn.m4399.recharge.thirdparty.universalimageloader.core.display.RoundedBitmapDisplayer;
import cn.m4399.recharge.ui.widget.FtnnProgressDialog;
import cn.m4399.recharge.ui.widget.InquiryBar;
import cn.m4399.recharge.ui.widget.ToastUtil;
import cn.m4399.recharge.utils.common.Log2;
import cn.m4399.recharge.utils.common.ResUtils;
import cn.m4399.recharge.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RedDotListener so UserCenterManager can report red-dot changes, which rewrite the
 * first information-center row.
 */
public class UserCenterFragment extends Fragment implements UserCenterManager.RedDotListener {

    // Callback listener for parent activity.
	private UserCenterListener listener = null;
	
	// UI components
	private NavigationBarView navigationBar = null;
	/**
	 * Built in onCreateView and shared by every backend request through showProgress and
	 * hideProgress.
	 */
	private FtnnProgressDialog progressDialog = null;
	
	/**
	 * Holds the single information-center row.
	 */
	private ListView infoListView = null;
	/**
	 * Holds three rows: complaint, bind phone, change password.
	 */
	private ListView accountListView = null;
	/**
	 * Holds the floating-globe switch row and the logout row.
	 */
	private ListView complaintListView = null;
	private UserInfoView userInfoView = null;
	
	// User account info backups
	private Boolean hasBoundPhone = false;
    /**
     * "-1" marks a balance not yet loaded: updateUserInfo queries the server while it holds, and
     * onSaveInstanceState skips saving it.
     */
    private String youbiBalance = "-1";
    /**
     * Copied from AccountInfo by updateUserInfo; the account-list click handler compares it with
     * "4399", "qq" and "weibo" to choose an action or a warning.
     */
    private String accountType = "4399";
	
    /**
     * The callback interface for parent actions triggered from this fragment.
     */
	public interface UserCenterListener
	{
		/**
		 * url is the page to open; backup is passed as both arguments when the HEAD check of url
		 * fails.
		 */
		public void onChangePassword(String url, String backup);
		/**
		 * Called only when the complaintList reply carries code "100".
		 */
		public void onComplaintListResult(String url);
		public void onComplaintAddResult(String url);
		/**
		 * Same url and backup rule as onChangePassword.
		 */
		public void onBindPhone(String url, String backup);
		/**
		 * Fired when the user info view is tapped, and only if a listener is set.
		 */
		public void onUserInfoClick();
		/**
		 * Fired by the second row of the last list.
		 */
		public void onLogout();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this fragment so red-dot changes arrive through onRedDotUpdated.
        UserCenterManager.getInstance().setRedDotListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a loaded balance is saved; with "-1" nothing is stored, so the recreated fragment
        // queries again.
        if (!youbiBalance.equals("-1")) {
            outState.putString("youbi_balance", youbiBalance);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // A null bundle, as on first creation, leaves the balance untouched; get plus toString
        // accepts any stored type.
        Object balance = savedInstanceState == null ? null : savedInstanceState.get("youbi_balance");
        if (balance != null) {
            youbiBalance = balance.toString();
            // onCreateView has already started a balance query because the field was "-1"; a saved
            // "120" is shown at once here, and a legal query result arriving later replaces it.
            userInfoView.setYoubiBalance(youbiBalance);
        }

        super.onViewStateRestored(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
    		Bundle savedInstanceState) {
        // Layout, view and string ids are looked up by name through ResUtils, so these names must
        // match the resources.
        View view = inflater.inflate(ResUtils.getLayoutId("m4399_ope_fragment_usercenter"),
                container, false);
        
        navigationBar = (NavigationBarView) view.findViewById(ResUtils.getViewId("usercenter_navigation_bar"));
        navigationBar.setTitle(getString(ResUtils.getStringId("m4399_ope_usercenter_nav_title")));
        
        infoListView = (ListView) view.findViewById(ResUtils.getViewId("usercenter_action_list_view_information_center"));
        accountListView = (ListView) view.findViewById(ResUtils.getViewId("usercenter_action_list_view_account_center"));
        complaintListView = (ListView) view.findViewById(ResUtils.getViewId("usercenter_action_list_view_complaints_center"));

        userInfoView = (UserInfoView) view.findViewById(ResUtils.getViewId("usercenter_userinfo_view"));
        
        // Each of these four calls writes to views bound just above, so they must stay after the
        // findViewById lines.
        setupBackButton();
        updateUserInfo(getActivity());
        setupLists();
        setupUserInfoListener();
        
        // Cancelable so the user can dismiss the loading dialog with back.
        progressDialog = new FtnnProgressDialog(getActivity(), ResUtils.getString("m4399_ope_loading_page"));
        progressDialog.setCancelable(true);
        
        return view;
    }

    /**
     * Update user info, youbi balance and list states.
     */
    public void refresh() {
        // Update userInfoView.
        updateUserInfo(getActivity());
        // Update youbi balance.
        loadYoubiBalance();
        // Update list states.
        setupLists();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Update user information UI.
     */
    private void updateUserInfo(Context context) {
        // Reads the current account on every call, so refresh picks up account changes.
        AccountInfo accountInfo = SdkContext.getInstance().getAccountInfo();

        // Nickname.
        String nickname = accountInfo.getNick();
        String username = accountInfo.getName();

        // Nickname falls back to username; if both are empty the view keeps what it showed before.
        if (!StringUtils.isEmpty(nickname)) {
            userInfoView.setNickname(nickname);
        } else if (!StringUtils.isEmpty(username)) {
            userInfoView.setNickname(username);
        }

        // Type of login account.
        userInfoView.setAccountType(accountInfo.getAccountType());
        // Cached for the account-list click handler.
        accountType = accountInfo.getAccountType();

        // Username.
        userInfoView.setUsername(username);

        // Youbi balance.

        if (youbiBalance.equals("-1")) {
            // Only queries when nothing is cached; a cached balance is shown without a request.
            loadYoubiBalance();
        } else {
            userInfoView.setYoubiBalance(youbiBalance);
        }

        // Load image.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(360))
                .showImageForEmptyUri(ResUtils.getDrawableId("m4399_ope_avatar_default"))
                .showImageOnFail(ResUtils.getDrawableId("m4399_ope_avatar_default"))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // Avatar is drawn rounded with radius 360; an empty URL and a failed load both show the
        // default avatar, and loaded images are cached in memory and on disk.
        ImageLoader.getInstance().displayImage(accountInfo.getAvatarUrl(),
                userInfoView.getAvatarImageView(), options);
    }

    /**
     * Load youbi balance.
     */
    private void loadYoubiBalance() {
        AccountInfo accountInfo = SdkContext.getInstance().getAccountInfo();
        // Queries with uid, token and game key; on a legal result every ".00" is removed, so
        // "25.00" becomes "25", before the value is cached and shown.
        userInfoView.queryYoubiBalance(accountInfo.getUid(), accountInfo.getToken()
                , SdkContext.getInstance().getSdkConfig().getGameKey(), new InquiryBar.OnBalanceResultListener() {
            @Override
            public void onResult(boolean isLegal, String code, String balance) {
                // An illegal result leaves the previous value, so a "-1" stays and the next
                // updateUserInfo queries again.
                if (isLegal) {
                    youbiBalance = balance.replace(".00", "");
                    userInfoView.setYoubiBalance(youbiBalance);
                }
            }
        });
    }

    /**
     * Setup back button.
     */
    private void setupBackButton() {
    	// The back button finishes the whole host activity, not just this fragment.
    	Button backBtn = (Button)navigationBar.findViewById(ResUtils.getViewId("back_to_game"));
    	backBtn.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {
    			getActivity().finish();
    		}
    	});
    }

    /**
     * Setup userinfo view's on click listener.
     */
    private void setupUserInfoListener () {
        // Taps reach the parent only when a listener is set; without one they are ignored.
        if (userInfoView != null) {
            userInfoView.setOnUserInfoViewListener(new UserInfoView.OnUserInfoViewListener() {
                @Override
                public void onUserInfoViewClick() {
                    if (listener != null) {
                        listener.onUserInfoClick();
                    }
                }
            });
        }
    }

    @Override
    public void onRedDotUpdated(int topbarSwitch) {
        // Needs setupLists to have run: infoItems must hold the information-center row and
        // infoListView its adapter.
        UserCenterAdapter adapter = (UserCenterAdapter)infoListView.getAdapter();
        Map<String, Object> listItem = infoItems.get(0);

        // Switch values 1 and 2 show the red dot and any other value hides it; the message content
        // is refreshed in both cases and the adapter redraws from the changed map.
        if(topbarSwitch == 1 || topbarSwitch == 2) {
            listItem.put("ItemRedDot",true);
            listItem.put("ItemContent", UserCenterManager.getInstance().getMessageContent());
            adapter.notifyDataSetChanged();
        } else {
            listItem.put("ItemRedDot", false);
            listItem.put("ItemContent", UserCenterManager.getInstance().getMessageContent());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Setup ListViews.
     */
    @SuppressLint("NewApi")
	private void setupLists() {
        // Any account type other than "4399", such as "qq", counts here; it only changes the
        // bind-phone row.
        Boolean isNot4399Account = !SdkContext.getInstance().getAccountInfo().getAccountType().equals("4399");
    	
        // ListView (1-1-1)
        Map<String, Object> listItem = new HashMap<String, Object>();
        listItem.put("ItemStyle", 0);
        listItem.put("TitleText", ResUtils.getString("m4399_ope_usercenter_information_center"));
        listItem.put("TitleImage", ResUtils.getDrawableId("m4399_ope_usercenter_info_bk"));
        // ItemRedDot is only put when a red dot is pending; otherwise the key is absent rather
        // than false.
        if(SdkContext.getInstance().hasRedDot()) {
            listItem.put("ItemRedDot",true);
        }
        // infoItems is the same list on every call, so it is cleared first; without this each
        // refresh would add another information-center row.
        infoItems.clear();
        infoItems.add(listItem);

        // Set ListView adapter.
        UserCenterAdapter adapter = new UserCenterAdapter(getActivity(), infoItems);
        infoListView.setAdapter(adapter);
        infoListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        infoListView.setOnItemClickListener(infoItemClickListener);
        // Asks UserCenterManager to check the red dot; updates to this row come back through
        // onRedDotUpdated.
        UserCenterManager.getInstance().checkRedDot();
        adapter.notifyDataSetChanged();

        // ListView (1-2-3)
        List<Map<String, Object>> items1 = new ArrayList<Map<String, Object>>();
        items1.clear();
        
        // Positions 0, 1 and 2 here are the ones accountItemClickListener switches on, so
        // reordering the cases must be matched there.
        for (int i = 0; i < 3; i ++) {
            Map<String, Object> listItem1 = new HashMap<String, Object>();
            
            switch (i) {
            case 0: {
                listItem1.put("ItemStyle", 0); // 普通样式
                listItem1.put("TitleImage", ResUtils.getDrawableId("m4399_ope_usercenter_complains_bk"));
                listItem1.put("TitleText", ResUtils.getString("m4399_ope_usercenter_complains_center"));
                break;
            }
            case 1: {
                listItem1.put("ItemStyle", 0);
                // For other account types the bind-phone row gets no subtitle and hasBoundPhone
                // keeps its current value.
                if (isNot4399Account) {
                	listItem1.put("TitleImage", ResUtils.getDrawableId("m4399_ope_usercenter_bindphone_bk"));
                	listItem1.put("TitleText", ResUtils.getString("m4399_ope_usercenter_action_bind_phone"));
                } else {
                	listItem1.put("TitleImage", ResUtils.getDrawableId("m4399_ope_usercenter_bindphone_bk"));
                    String titleText = getString(ResUtils.getStringId("m4399_ope_usercenter_action_bind_phone"));
                    listItem1.put("TitleText", titleText);
                    
                    String subTitleText = SdkContext.getInstance().getAccountInfo().getPhone();
                    // A non-empty phone becomes the subtitle and marks the phone as bound, which
                    // makes the click handler show the already-bound toast instead of requesting a
                    // link; null or empty shows the prompt text.
                    if (subTitleText != null && !subTitleText.equals("")) {
                        hasBoundPhone = true;
                    	listItem1.put("ItemContent", subTitleText);
                    } else {
                        hasBoundPhone = false;
                        subTitleText = ResUtils.getString("m4399_ope_usercenter_action_bind_phone_sub_title");
                        listItem1.put("ItemContent", subTitleText);
                    }
                }
                break;
            }
            case 2: {
                listItem1.put("ItemStyle", 0);
                if (isNot4399Account) {
                	listItem1.put("TitleImage", ResUtils.getDrawableId("m4399_ope_usercenter_changepassword_bk"));
                	listItem1.put("TitleText", ResUtils.getString("m4399_ope_usercenter_action_change_pwd"));
                } else {
                	listItem1.put("TitleImage", ResUtils.getDrawableId("m4399_ope_usercenter_changepassword_bk"));
                	listItem1.put("TitleText", ResUtils.getString("m4399_ope_usercenter_action_change_pwd"));
                }
                break;
            }
            default: break;
            }
            
            items1.add(listItem1);
        }
        
        // Set ListView adapter.
        adapter = new UserCenterAdapter(getActivity(), items1);
        accountListView.setAdapter(adapter);
        accountListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        accountListView.setOnItemClickListener(accountItemClickListener);

        // ListView (1-3-2)
        List<Map<String, Object>> items2 = new ArrayList<Map<String, Object>>();
        items2.clear();
        
        // Position 0 is the globe switch and position 1 is logout, matching
        // complaintItemClickListener, which acts only on position 1.
        for (int i = 0; i < 2; i ++) {
            Map<String, Object> listItem2 = new HashMap<String, Object>();
        	
        	
            switch (i) {
            case 0: {
                // ListItem.
            	listItem2.put("ItemStyle", 2); // 开关样式
            	listItem2.put("TitleImage", ResUtils.getDrawableId("m4399_ope_usercenter_popwindow_bk"));
            	listItem2.put("TitleText", getString(ResUtils.getStringId("m4399_ope_usercenter_action_show_popwindow")));
            	
            	// Passed to the adapter under SwitchsInterface; switching off warns with a long
            	// toast and hides the globe, switching on shows it again.
            	listItem2.put("SwitchsInterface", new SlideSwitchsButton.OnSwitchListener() {
                    @Override
                    public void onSwitch(boolean on) {
                        if(!on) {
                            Toast.makeText(UserCenterFragment.this.getActivity(),
                                    ResUtils.getString("m4399_ope_pop_close_warning"),
                                    Toast.LENGTH_LONG).show();
                            SuspensionGlobeManager.getInstance().hideGlobe();
                        } else {
                            SuspensionGlobeManager.getInstance().showGlobe();
                        }
                    }
                });
            	 
                break;
            }
            case 1: {
                // ListItem.
                listItem2.put("ItemStyle", 0); // 普通样式
                listItem2.put("TitleImage", ResUtils.getDrawableId("m4399_ope_usercenter_logout_bk"));
                String titleActionText = getString(ResUtils.getStringId("m4399_ope_usercenter_action_logout"));
                listItem2.put("TitleText", titleActionText);
                break;
            }
            default: break;
            }

            items2.add(listItem2);
        }
        
        // Set ListView adapter.
        adapter = new UserCenterAdapter(getActivity(), items2);
        complaintListView.setAdapter(adapter);
        complaintListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        complaintListView.setOnItemClickListener(complaintItemClickListener);
    }
    
    /**
     * 信息中心列表项点击事件
     */
    private AdapterView.OnItemClickListener infoItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position 0 is the only row in this list.
			if (position == 0) {
		        // ToastErrorHandler covers failures and hides the progress dialog when the request
		        // finishes.
		        requestAction("complaintList", new ToastErrorHandler() {
		            @Override
		            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		            	hideProgress();
		            	try {
							String code = response.getString("code");
							// Other codes are ignored without a message; on "100" the red dot is
							// cleared before the parent opens the URL.
							if (code.equals("100")) {
								String url = response.getString("result");
                                UserCenterManager.getInstance().clearRedDot();
								listener.onComplaintListResult(url);
							}
						} catch (JSONException e) {
							// Response data is invalid.
							showToast(ResUtils.getString("m4399_ope_error_known"));
						}
					}
		        });
			}
		}
	};
	
    /**
     * 点击注销登录列表项
     */
	private AdapterView.OnItemClickListener complaintItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position 0, the switch row, has no action here; position 1 logs out through the
			// parent when a listener is set.
			if (position == 1) {
				if (listener != null) {
					listener.onLogout();
				}
			}
		}
	};

    /**
     * 点击账号中心列表项
     */
	private AdapterView.OnItemClickListener accountItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions match the rows built by setupLists: 0 complaint, 1 bind phone, 2 change
			// password.
			switch (position) {
			// Same flow as the complaint list: on code "100" the returned URL goes to
			// onComplaintAddResult, and other codes are ignored.
			case 0: {
				// 提交投诉
                requestAction("complaintAdd", new ToastErrorHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    	hideProgress();
                    	try {
							String code = response.getString("code");
							if (code.equals("100")) {
								String url = response.getString("result");
								listener.onComplaintAddResult(url);
							}
						} catch (JSONException e) {
							// Response data is invalid.
							showToast(ResUtils.getString("m4399_ope_error_known"));
						}
					}
                });
				break;
			}
			// An already bound phone stops here with a toast; otherwise only "4399" accounts
			// request the link, while qq, weibo and any other type each get their own warning.
			case 1: {
                // Bind phone.
                if (hasBoundPhone) {
                    showToast(
                            ResUtils.getString("m4399_ope_usercenter_action_bind_phone_exist"));
                    return;
                }

                if (accountType.equals("4399")) {
                    onBindPhoneClick();
                } else if (accountType.equals("qq")) {
                    showToast(ResUtils
                            .getString("m4399_ope_usercenter_action_unenable_qq_warning"));
                } else if (accountType.equals("weibo")) {
                    showToast(ResUtils
                            .getString("m4399_ope_usercenter_action_unenable_sina_weibo_warning"));
                } else {
                    showToast(ResUtils
                            .getString("m4399_ope_usercenter_action_unenable_unknow_account_warning"));
                }

                break;
			}
			// Same account-type rule as bind phone, without the bound-phone check.
			case 2: {
                // Change password
                if (accountType.equals("4399")) {
                    onChangePasswordClick();
                } else if (accountType.equals("qq")) {
                    showToast(ResUtils
                            .getString("m4399_ope_usercenter_action_unenable_qq_warning"));
                } else if (accountType.equals("weibo")) {
                    showToast(ResUtils
                            .getString("m4399_ope_usercenter_action_unenable_sina_weibo_warning"));
                } else {
                    showToast(ResUtils
                            .getString("m4399_ope_usercenter_action_unenable_unknow_account_warning"));
                }

                break;
			}
			default: break;
			}
		}

        /**
         * On click bind phone.
         */
        private void onBindPhoneClick() {
            // This handler also overrides onFailure, so a failure shows a short toast through
            // showToast instead of ToastErrorHandler's, and onStart shows the progress dialog
            // again, which does nothing if it is already up.
            requestAction("bindPhone", new ToastErrorHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log2.printf("rquest link success: %s", response);
                    try {
                        String code = response.getString("code");
                        // A "100" reply must also carry backup; a missing key throws JSONException
                        // and ends in the error toast.
                        if (code.equals("100")) {
                            final String url = response.getString("result");
                            final String backup = response.getString("backup");

                            // A second loading dialog covers the HEAD check, separate from
                            // progressDialog, which the outer onFinish hides.
                            final FtnnProgressDialog dialog = FtnnProgressDialog.showLoading(getActivity()
                                    , ResUtils.getString("m4399_ope_loading_page"));

                            AsyncHttpClient asyncHttpClient
                                    = new AsyncHttpClient(false, 80, 443);
                            // HEAD probes url without fetching a body: on success the parent gets
                            // url and backup, and on any failure it gets backup as both, so an
                            // unreachable url opens backup instead.
                            asyncHttpClient.head(url, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    listener.onBindPhone(url, backup);
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    listener.onBindPhone(backup, backup);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // Response data is invalid.
                        showToast(ResUtils.getString("m4399_ope_error_known"));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    showToast(ResUtils.getString("m4399_ope_error_known"));
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showProgress();
                }
            });
        }

        /**
         * On click change password.
         */
        private void onChangePasswordClick() {
            // Same flow as onBindPhoneClick, ending in onChangePassword.
            requestAction("changePassword", new ToastErrorHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log2.printf("rquest link success: %s", response);
                    try {
                        String code = response.getString("code");
                        if (code.equals("100")) {
                            final String url = response.getString("result");
                            final String backup = response.getString("backup");

                            final FtnnProgressDialog dialog = FtnnProgressDialog.showLoading(getActivity()
                                    , ResUtils.getString("m4399_ope_loading_page"));

                            AsyncHttpClient asyncHttpClient
                                    = new AsyncHttpClient(false, 80, 443);
                            asyncHttpClient.head(url, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    listener.onChangePassword(url, backup);
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    listener.onChangePassword(backup, backup);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // Response data is invalid.
                        showToast(ResUtils.getString("m4399_ope_error_known"));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    showToast(ResUtils.getString("m4399_ope_error_known"));
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showProgress();
                }
            });
        }
	};
	
	/**
	 * Send an action request to backend.
	 * @param type the requested action type
	 * @param handler the handler receiving the response
	 */
	private void requestAction(String type, JsonHttpResponseHandler handler) {
        // The dialog appears before sending; the handlers hide it in onFinish or onSuccess.
        showProgress();

		// A new client per request; the POST runs asynchronously and its outcome arrives on the
		// handler.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// type names the action, e.g. "bindPhone"; device and account state go with it, and topbar
		// is always "true".
		params.put("type", type);
        params.put("device", SdkContext.getInstance().getDevice());
		params.put("state", SdkContext.getInstance().getAccountInfo().getState());
        params.put("topbar", "true");
		
		String url = "https://api.example/openapi/game-getUrl.html";
		
		// The handlers read code, result and, for bind phone and change password, backup from the
		// JSON reply.
		client.post(url, params, handler);
	}
	
    /**
     * Base for every action handler here: failures show the error toast, and every finished
     * request, success or failure, hides the progress dialog.
     */
    class ToastErrorHandler extends JsonHttpResponseHandler {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            ToastUtil.show(getActivity(), ResUtils.getStringId("m4399_ope_error_known"), 500);
        }

        @Override
        public void onFinish() {
            // Hiding here covers failures too; onSuccess methods that also call hideProgress
            // repeat it without effect because hideProgress checks isShowing.
            hideProgress();
            super.onFinish();
        }
    }

    /**
     * Registers a callback to be invoked when actions in UserCenterFragment are triggered.
     *
     * @param listener The callback that will be invoked.
     */
    public void setListener(UserCenterListener listener) {
        // Set this before the user taps a row; action results reach the parent only through it.
        this.listener = listener;
    }

    /**
     * Backing list of the information-center adapter, filled by setupLists and edited in place by
     * onRedDotUpdated.
     */
    List<Map<String, Object>> infoItems = new ArrayList<Map<String, Object>>();

    private void showProgress() {
        // The isShowing check makes repeated calls harmless, so requestAction and onStart both
        // showing it does not stack dialogs.
        if (progressDialog != null
                && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        // Likewise a no-op when the dialog is already hidden, so onSuccess and onFinish can both
        // call it.
        if (progressDialog != null
                && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }
}
