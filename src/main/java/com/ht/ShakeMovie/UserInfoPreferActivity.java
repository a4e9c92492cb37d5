/*
 * Movie-type preference screen: a home-made button, an import button and a color grid all read the
 * shared AppState.moviePrefs int array, whose slots 0 and 1 are the two button flags. onCreate
 * builds a 40dp checkedIcon from the colorpicker drawable, sets moviePrefs to null and starts
 * PreferLoadTask. While the array is null, the button clicks and refreshPreferButtons do nothing.
 * Each toggle flips one 0/1 slot, updates its icon and passes the whole array, joined with commas,
 * to TaskRunner.start. clickBtnAction opens the share screen.
 */
package com.ht.ShakeMovie;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.ShakeMovie.adapter.ColorListAdapter;
import com.ht.ShakeMovie.city.TaskRunner;

import will.util.AppUtils;
import will.util.StringUtils;
import will.widget.MultiGridView;

/**
 * 用户信息：我的偏好
 *
 */
public class UserInfoPreferActivity extends UserBaseActivity {
	//=================================================
	// 列表布局：国产片+进口片 列表项目布局容器
	LinearLayout homeMadeRow;
	LinearLayout importRow;
	View container;
	View header;
	
	//=================================================
	// 按钮：国产片+进口片
	Button homeMadeButton;
	Button importButton;
	
	//=================================================
	// 选中图标
	Drawable checkedIcon;
	
	MultiGridView gridView;//类型选择表格
	
	// 类型表格适配器
	ColorListAdapter colorAdapter;
	
	//=================================================
	// 类型表格点击监听器
	private AdapterView.OnItemClickListener gridClickListener = new PreferItemClickListener(this);
	
	/**
	 * 根据偏好状态刷新国产片/进口片按钮图标及表格
	 */
	static void refreshPreferButtons(UserInfoPreferActivity activity) {
		// moviePrefs is null until preference loading finishes, so nothing is refreshed before then.
		if (AppState.moviePrefs != null) {
			// moviePrefs[0] and [1] hold the home-made and import flags; only the value 1 shows
			// checkedIcon.
			activity.homeMadeButton.setCompoundDrawablesWithIntrinsicBounds(AppState.moviePrefs[0] == 1 ? activity.checkedIcon : null, null, null, null);
			// Slot 1 drives the import button the same way slot 0 drives the home-made button.
			activity.importButton.setCompoundDrawablesWithIntrinsicBounds(AppState.moviePrefs[1] == 1 ? activity.checkedIcon : null, null, null, null);
			// Redraws the grid after the shared array has changed.
			activity.colorAdapter.notifyDataSetChanged();
		}
	}
	
	public void clickBtnAction(View view){
		startActivity(new Intent(this, UserInfoPreferShareActivity.class));
	}
	
	/**
	 * 设置其是否喜欢国产片
	 */
	public void clickBtnHomeMade(View view){
		// Ignores clicks until preferences exist, since the array is indexed directly below.
		if (AppState.moviePrefs == null) {
			return ;
		}
		
		// Example: 0 becomes 1 and 1 becomes 0; any other value also becomes 0.
		AppState.moviePrefs[0] = AppState.moviePrefs[0]==0?1:0;//改变其状态0->1 1->0
		
		//动态加载图标
		homeMadeButton.setCompoundDrawablesWithIntrinsicBounds(AppState.moviePrefs[0]==1?checkedIcon:null, null, null, null);
		//保存偏好状态
		TaskRunner.start(StringUtils.joinInts(AppState.moviePrefs, ","));
	}
	/**
	 * 设置其是否喜欢进口片
	 */
	public void clickBtnImport(View view){
		if (AppState.moviePrefs == null) {
			return ;
		}
		
		AppState.moviePrefs[1] = AppState.moviePrefs[1] == 0 ? 1 : 0;
		
		importButton.setCompoundDrawablesWithIntrinsicBounds(AppState.moviePrefs[1] == 1 ? checkedIcon : null, null, null, null);
		
		TaskRunner.start(StringUtils.joinInts(AppState.moviePrefs, ","));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_prefer);
		
		initTitleBar(); //创建默认菜单栏
		
		TextView txt = (TextView) findViewById(R.id.header_menu_text);
		txt.setText("我的偏好");
		txt.setTextColor(getResources().getColor(R.color.white));
		
		ImageButton imageButton = (ImageButton) findViewById(R.id.header_menu_toggle);
		// The header toggle gets this icon here, and clickBtnAction opens the share screen from
		// it.
		imageButton.setBackgroundResource(R.drawable.poweryun);
		
		//国产电影+进口电影按钮加载
		homeMadeButton = (Button) findViewById(R.id.user_info_prefer_homemadebtn);
		importButton = (Button) findViewById(R.id.user_info_prefer_importbtn);
		
		//加载类型选择表格
		gridView = (MultiGridView) findViewById(R.id.user_info_prefer_gridview);
		gridView.scrollEnabled = false;
		
		colorAdapter = new ColorListAdapter(this);
		gridView.setAdapter(colorAdapter);
		
		gridView.setOnItemClickListener(gridClickListener);
		
		
		//加载国产+进口片列表布局容器
		homeMadeRow = (LinearLayout) findViewById(R.id.user_info_prefer_homemade);
		importRow = (LinearLayout) findViewById(R.id.user_info_prefer_import);
		container = findViewById(R.id.user_info_prefer_container);
		header = findViewById(R.id.user_info_prefer_header);
		
		//延迟执行布局处理
		handler.postDelayed(new PreferLayoutRunnable(this), 200L);
		
		// 40dp converted to pixels for the device density.
		int iconSize = AppUtils.dipToPx(this, 40); //宽度：40dp
		
		Drawable drawable = getResources().getDrawable(R.drawable.colorpicker);//加载选中图标
		int width = drawable.getIntrinsicWidth();//获取图标真实宽高
		int height = drawable.getIntrinsicHeight();
		
		int bmpWidth = drawable.getIntrinsicWidth();//获取图标真实宽高
		int bmpHeight = drawable.getIntrinsicHeight();
		
		// Non-opaque drawables use ARGB_8888 to keep their alpha; opaque ones use RGB_565.
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;//颜色格式
		Bitmap bitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, config);
		
		Canvas canvas = new Canvas(bitmap);//图标画布
		drawable.setBounds(0, 0, bmpWidth, bmpHeight);//设置图标边界
		drawable.draw(canvas);//将图标画到画布
		
		//缩放倍数，即将图标大小修改为：宽40dp，高40dp
		Matrix matrix = new Matrix();
		// Scale factors map the intrinsic size to iconSize; for example, an 80px-wide drawable
		// with a 120px iconSize scales by 1.5.
		matrix.postScale((float) iconSize / width, (float) iconSize / height);
		
		// Produces the scaled copy, about iconSize pixels on each side.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, 
				width, height, matrix, true);
		
		//获取缩放后的图标
		checkedIcon = new BitmapDrawable(bitmap);
		
		// Cleared before loading, so toggles are ignored until PreferLoadTask has run.
		AppState.moviePrefs = null;
		
		//读取偏好信息
		new PreferLoadTask(this, (byte) 0).execute(new String[0]);
	}
	
}
