/*
 * Shows the current user's four account fields (username, nickname, mobile, email) and points, and
 * switches them between a locked view and an editable form. clickBtnAction enters edit mode on the
 * first press and calls submitAccount on the next. submitAccount validates the fields, stops early
 * when nothing differs from AppState.currentUser, and otherwise starts AccountUpdateTask.
 * onAccountSaved writes accepted values back into AppState.currentUser and AppPreferences. The
 * log-off and password buttons depend on currentUser.passwordSet, and onLoggedOff clears cached
 * bookmarks and the stored user before finishing with result -2. Account paging state is advanced
 * by loadAccounts, where accountTotal -1 means the total is not known yet.
 */
package com.ht.ShakeMovie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.ShakeMovie.adapter.OnItemSelectListener;
import com.ht.ShakeMovie.adapter.TicketSelectAdapter;
import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.model.AccountEntry;
import com.ht.ShakeMovie.service.AppPreferences;

import will.util.AppUtils;
import will.widget.MultiListView;
import will.widget.MyViewFlipper;

/**
 * 用户信息编辑：账户
 *
 */
public class UserInfoAccountActivity extends UserBaseActivity {
	
	//=================================================
	// 窗体容器
	private MyViewFlipper viewFlipper;
	// 文本框
	private EditText[] fields;
	// 文本框数量
	private final int fieldCount = 4;
	// 编辑/提交按钮
	private ImageButton toggleButton;
	
	//当前是否处于输入编辑状态
	private boolean editing;
	// 是否从任务进入
	boolean fromMission;
	
	//=================================================
	// 布局：积分
	TextView pointsText;
	
	//=================================================
	// 布局：创建密码/修改密码
	private Button pwdButton;
	
	//=================================================
	// 布局：输入框区域与附加区域
	private LinearLayout fieldsLayout;
	/**
	 * Looked up in onCreate and hidden straight away.
	 */
	private LinearLayout extraLayout;
	private ScrollView scrollView;
	
	//=================================================
	// 当前选中的账户信息
	AccountEntry selectedAccount;
	
	//=================================================
	// 当前显示的页码
	int pageIndex;
	
	//=================================================
	// 总数据量
	int accountTotal = -1;
	
	//=================================================
	// 每页条目数
	private final int pageSize = 10;
	
	//=================================================
	// 列表视图控件
	MultiListView accountList;
	
	//=================================================
	// 列表视图控件容器
	MyViewFlipper listFlipper;
	
	//=================================================
	// 列表条目选中监听器
	private OnItemSelectListener selectCallback = new AccountSelectCallback(this);
	
	//=================================================
	// 列表适配器
	TicketSelectAdapter accountAdapter;
	
	//=================================================
	// 当前已多加载页数
	int loadedPages;
	
	//=================================================
	// 能否加载
	boolean loading;
	
	//=================================================
	// 当前选中条目索引
	int selectedPosition = -1;
	
	//=================================================
	// 上次点击条目索引
	int downPosition = -1;
	
	//=================================================
	// 即将要点击的索引
	int upPosition = -1;
	
	int downX;
	int upX;
	
	//=================================================
	/**
	 * 列表触摸监听器
	 */
	private View.OnTouchListener dragTouchListener = new ListDragTouchListener(this);
	
	//=================================================
	/**
	 * 页面滚动监听器
	 */
	private View.OnTouchListener scrollTouchListener = new ScrollLoadTouchListener(this);
	
	//=================================================
	/**
	 * 列表项点击监听器
	 */
	private AdapterView.OnItemClickListener rowClickListener = new AccountRowClickListener(this);
	
	/**
	 * 保存成功：更新并保存当前用户信息，退出编辑状态
	 */
	static void onAccountSaved(UserInfoAccountActivity activity, String username, String nickname, String mobile, String email) {
		Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
		
		//用户名有改动时记录下来
		if (!AppState.currentUser.username.equals(username)) {
			AppState.currentUser.randomNameChanged = true;
		}
		
		// The fields are overwritten only after the comparison above; assigning username first
		// would make that check always false.
		AppState.currentUser.username = username;
		AppState.currentUser.nickname = nickname;
		AppState.currentUser.mobile = mobile;
		AppState.currentUser.email = email;
		// Persists the updated shared user object so the new values are stored, not just kept in
		// memory.
		AppPreferences.saveUser(AppState.currentUser);
		
		// Returns to the locked view and resets editing, so the next toggle press enters edit mode
		// again.
		activity.setEditMode(false);
		
		// When opened from a mission, a successful save also closes the screen with result code 1.
		if (activity.fromMission) {
			activity.setResult(1);
			activity.finish();
		}
	}
	
	/**
	 * 切换显示状态：true=>允许输入/false=>锁定输入
	 */
	private void setEditMode(boolean show){
		//切换显示
		viewFlipper.setDisplayedChild(show ? 1 : 0);
		//根据显示状态，设置输入框的可输入状态与光标位置，并切换编辑/提交按钮图标
		if (show) {
			int i;
			
			// Each field is enabled and its cursor moved to the end of its text; for "abc" the
			// selection is 3.
			for (i = 0; i < fields.length; i++) {
				fields[i].setEnabled(true);
				
				if (fields[i].getText()!=null && fields[i].getText().toString()!=null) {
					fields[i].setSelection(fields[i].getText().toString().length());
				}
				
			}
			// Username stays editable only when randomUser is true and randomNameChanged is still
			// false; every other combination locks it.
			if ((AppState.currentUser.randomUser && AppState.currentUser.randomNameChanged) || !AppState.currentUser.randomUser) {
				fields[0].setEnabled(false);
			}
			
			// This icon marks that editing is true, so the next clickBtnAction press submits
			// instead of entering edit mode.
			toggleButton.setBackgroundResource(R.drawable.btnok);
			
			// Focus goes to the nickname field, because the username field may just have been
			// locked.
			fields[1].requestFocus();
		} else {
			int i;
			
			for (i = 0; i < fields.length; i++) {
				// In locked mode every field, including username, is disabled.
				fields[i].setEnabled(false);
			}
			
			toggleButton.setBackgroundResource(R.drawable.edit);
		}
		
		// clickBtnAction and the toggle icon both depend on this flag, so it must match the
		// displayed child.
		editing = show;
	}
	
	/**
	 * 提交用户编辑
	 */
	private void submitAccount() {
		String username;
		String nickname;
		String mobile;
		String email;
		
		clearFocus();
		// Empty fields become null, so later checks treat a missing value the same way for all
		// four fields; only username is required, and mobile and email are validated only when
		// present.
		username = !AppUtils.isEmpty(fields[0]) ? fields[0].getText().toString() : null;
		nickname = !AppUtils.isEmpty(fields[1]) ? fields[1].getText().toString() : null;
		mobile = !AppUtils.isEmpty(fields[2]) ? fields[2].getText().toString() : null;
		email = !AppUtils.isEmpty(fields[3]) ? fields[3].getText().toString() : null;
		
		if (username == null) {
			AppUtils.showMessage(this, "用户名不能为空");
			return;
		}
		
		if (mobile!=null && !AppUtils.isValidMobile(mobile)) {
			AppUtils.showMessage(this, "无效的手机号码");
			return;
		}
		
		if (!(email == null || AppUtils.isEmailAddress(email))) {
			AppUtils.showMessage(this, "无效的邮箱地址");
			return;
		}
		
		// Each optional field is compared in both directions, so null and a stored value count as
		// a change. For example, a null nickname against a stored "Tom" fails the third clause and
		// the update is sent.
		if (username.equals(AppState.currentUser.username) && 
				(nickname == null || nickname.equals(AppState.currentUser.nickname)) && 
				(AppState.currentUser.nickname == null || AppState.currentUser.nickname.equals(nickname)) && 
				(mobile == null || mobile.equals(AppState.currentUser.mobile)) && 
				(AppState.currentUser.mobile == null || AppState.currentUser.mobile.equals(mobile)) && 
				(email == null || email.equals(AppState.currentUser.email)) && 
				(AppState.currentUser.email == null || AppState.currentUser.email.equals(email))) {

			// No field changed, so edit mode is left without a network call.
			setEditMode(false);
			
			//未做改动，从任务进入时直接返回
			if (fromMission) {
				setResult(1);
				finish();
			}
			return;
		}
		
		// Values are passed in the fixed order username, nickname, mobile, email, with null for
		// cleared optional fields.
		new AccountUpdateTask(this, (byte) 0).execute(new String[] {username, nickname, mobile, email});
	}
	
	/**
	 * 加载账户列表
	 * @return 是否开始加载
	 */
	final boolean loadAccounts() {
		int accountSize;
		
		// Total unknown: the first page is fetched from offset 0 with pageSize 10.
		if (accountTotal < 0) {
			new AccountListLoadTask(this, (byte) 0).execute(0, pageSize);
			return true;
		}
		
		// Example: with accountTotal 25 and 20 items loaded, the next request starts at offset 20
		// for 10 items. Once 25 are loaded, or when the total is 0, no task starts.
		if (accountTotal > 0) {
			accountSize = accountAdapter.getItems().size();
			if (accountSize < accountTotal) {
				new AccountListLoadTask(this, (byte) 0).execute(accountSize, pageSize);
				return true;
			}
		}
		
		// Callers store this result in loading.
		return false;
	}
	
	/**
	 * 注销成功：清除缓存与本地用户信息，关闭页面
	 */
	static void onLoggedOff(UserInfoAccountActivity activity) {
		Toast.makeText(activity, "注销成功", Toast.LENGTH_SHORT).show();
		
		// The shared static bookmark list is emptied and set to null, so no bookmarks of the
		// logged-off user stay in memory.
		if (MovieApi.bookmarkedCinemas != null) {
			MovieApi.bookmarkedCinemas.clear();
			MovieApi.bookmarkedCinemas = null;
		}
		
		AppPreferences.clearUser();
		// Reloaded after clearing so currentUser reflects the emptied store.
		AppState.currentUser = AppPreferences.getUser();
		// -2 is the result code passed back to the launching activity.
		activity.setResult(-2);
		activity.finish();
	}
	
	static void clearListFlipper(UserInfoAccountActivity activity) {
		activity.listFlipper = null;
	}
	
	/**
	 * 从列表中移除当前选中的账户信息
	 */
	static void removeSelectedAccount(UserInfoAccountActivity activity) {
		// remove returns false when the entry is not in the list, so accountTotal is decremented
		// only when something was actually removed.
		if (activity.selectedAccount != null && activity.accountAdapter.getItems().remove(activity.selectedAccount)) {
			activity.accountAdapter.refresh(true);
			activity.accountTotal--;
		}
	}
	
	public void clickBtnAction(View view) {
		if (!editing) {
			setEditMode(true);
			return;
		}
		
		submitAccount();
	}
	
	public void clickBtnCancel(View view) {
		setEditMode(false);
	}
	
	public void clickBtnLogOff(View view) {
		// Log-off is allowed only once a password exists; otherwise only a message is shown.
		if (AppState.currentUser.passwordSet) {
			new AccountRefreshTask(this, (byte) 0).execute();
		} else {
			AppUtils.showMessage(this, "为了保护帐号安全，需要创建密码才能注销。");
		}
	}
	
	public void clickBtnPwdChange(View view) {
		if (AppState.currentUser.passwordSet) {
			// Both screens use request code 0, the code that onActivityResult checks before
			// reloading.
			startActivityForResult(new Intent(this, UserPwdChangeActivity.class), 0);
		} else {
			startActivityForResult(new Intent(this, UserPwdCreateActivity.class), 0);
		}
	}
	
	public void clickBtnSave(View view) {
		submitAccount();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Resetting accountTotal to -1 makes loadAccounts start again from offset 0.
		if ((requestCode == 0) && (resultCode == RESULT_OK)) {
			accountTotal = -1;
			loading = loadAccounts();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base-class setup already has these
		// views.
		setContentView(R.layout.user_info_account);
		super.onCreate(savedInstanceState);
		
		//构建菜单栏
		initTitleBar();
		
		//是否从任务进入
		fromMission = getIntent().getBooleanExtra("isMission", false);
		
		viewFlipper = (MyViewFlipper) findViewById(R.id.user_info_account_flipper);
		
		//加载标题栏文本
		TextView txt = (TextView) findViewById(R.id.header_menu_text);
		txt.setText("用户信息");
		txt.setTextColor(getResources().getColor(R.color.white));
		
		scrollView = (ScrollView) findViewById(R.id.user_info_account_scroll);
		
		//用户名,昵称,手机号码,邮箱地址
		fieldsLayout = (LinearLayout) findViewById(R.id.user_info_account_fields);
		
		//密码
		pwdButton = (Button) findViewById(R.id.user_info_account_btnpwds);
		
		//积分
		pointsText = (TextView) findViewById(R.id.user_info_account_points);
		
		int i;
		
		// Assumes the first four children of fieldsLayout each hold one user_info_account_field,
		// in the order username, nickname, mobile, email. The array itself is sized in the
		// constructor.
		for (i = 0; i < fieldCount; i++) {
			fields[i] = (EditText) fieldsLayout.getChildAt(i).findViewById(R.id.user_info_account_field);
		}
		
		// Username is always set; the other three only when the stored value is non-null.
		fields[0].setText(AppState.currentUser.username);
		
		if (AppState.currentUser.nickname != null) {
			fields[1].setText(AppState.currentUser.nickname);
		}
		
		if (AppState.currentUser.mobile != null) {
			fields[2].setText(AppState.currentUser.mobile);
		}
		
		if (AppState.currentUser.email != null) {
			fields[3].setText(AppState.currentUser.email);
		}
		
		toggleButton = (ImageButton) findViewById(R.id.header_menu_toggle);
		// editing is still false here, so the edit icon is shown unless the mission branch below
		// switches modes.
		toggleButton.setBackgroundResource(editing ? R.drawable.btnok : R.drawable.edit);
		
		if (AppState.currentUser.points != null) {
			// Example: points "120" gives "120积分".
			pointsText.setText(String.format("%s积分", new Object[]{AppState.currentUser.points}));
		}
		
		//隐藏附加区域
		extraLayout = (LinearLayout) findViewById(R.id.user_info_account_extra);
		extraLayout.setVisibility(View.GONE);
		
		// From a mission, the form opens editable right away.
		if (fromMission) {
			setEditMode(true);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// accountAdapter may still be null here, hence the check.
		if (accountAdapter!=null) {
			accountAdapter.clearSelection();
		}
		
		// The label is refreshed on every resume, so it changes after returning from password
		// creation.
		pwdButton.setText(AppState.currentUser.passwordSet ? "修改密码" : "创建密码");
	}

	/**
	 * The fields array is created here with fieldCount (4) slots, which onCreate then fills.
	 */
	public UserInfoAccountActivity() {
		editing = false;
		fromMission = false;
		fields = new EditText[fieldCount];
	}
	
}
