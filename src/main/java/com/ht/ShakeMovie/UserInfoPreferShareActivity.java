/*
 * Share screen that sends a preference message through four channels using share(channel, text).
 * Channels 0, 2 and 3 get weiboText and channel 1 gets qqText. onCreate fills weiboText's three %s
 * slots once, from AppState.moviePrefs (movie type and selected genres) and shareUrl.
 */
package com.ht.ShakeMovie;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息：我的偏好 分享编辑页面
 *
 */
public class UserInfoPreferShareActivity extends BaseShareActivity {
	//=================================================
	// 分享文本
	private String weiboText = "今天跟大家分享一个秘密，我喜欢看%s，%s如果你有跟我相近的爱好，"
			+ "推荐下载一个App电影摇摇，全国电影票两折起都可以买到，还可以推荐符合你爱好的最新影片呢，"
			+ "用了才知道多好，点这里下载吧！%s";
	
	//=================================================
	// QQ文本
	private String qqText = "最近用了电影摇摇，它可以根据我的偏好推荐电影和最便宜的电影票。你也去下载看看吧。";
	
	/**
	 * Nothing happens after a share finishes; the screen stays open.
	 */
	@Override
	protected final void onShareFinished() {
		
	}
	
	//拒绝分享：退出分享界面
	public void clickBtnReject(View view) {
		finish();
	}
	
	//QQ分享
	public void clickBtnShareQQ(View view) {
		share(1, qqText);
	}
	
	//腾讯微博分享
	public void clickBtnShareTWeibo(View view) {
		share(2, weiboText);
	}
	
	//微博分享
	public void clickBtnShareWeibo(View view) {
		share(0, weiboText);
	}
	
	//微信分享
	public void clickBtnShareWeixin(View view) {
		share(3, weiboText);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The layout is set before super.onCreate, as on the account screen.
		setContentView(R.layout.user_info_prefer_share);
		
		super.onCreate(savedInstanceState);
		
		TextView txt = (TextView) findViewById(R.id.header_menu_text);
		txt.setText("偏好分享");
		txt.setTextColor(getResources().getColor(R.color.white));
		
		if (AppState.moviePrefs != null) {
			String type = "电影";
			
			// Equal flags (both 0 or both 1) keep the generic word; for example, {1,0,...} gives
			// "国产片".
			if (AppState.moviePrefs[0] == AppState.moviePrefs[1]) {
				type = "电影";
			} else if (AppState.moviePrefs[0] == 1) {
				type = "国产片";
			} else if (AppState.moviePrefs[1] == 1) {
				type = "进口片";
			}
			
			StringBuilder sb = new StringBuilder();
			List<String> selectedList = new ArrayList<String>();
			
			// Slots from index 2 onward map to movieGenres[i-2], with line breaks removed from
			// each name.
			for (int i = 2; i < AppState.moviePrefs.length; i++) {
				if (AppState.moviePrefs[i] == 1) {
					selectedList.add(AppState.movieGenres[i-2].replace("\n", ""));
				}
			}
			
			if (selectedList.size() > 0) {
				for (int i = 0; i < selectedList.size(); i++) {
					sb.append(selectedList.get(i));
					
					// Joins names with "，" and puts "和" before the last one; for example, A, B, C
					// become "A，B和C", and a single A stays "A".
					if (i == selectedList.size() - 2) {
						sb.append("和");
					} else if (i < selectedList.size() - 1) {
						sb.append("，");
					}
				}
				
				// The genre sentence is wrapped only when at least one genre is selected;
				// otherwise the second slot gets an empty string.
				sb.insert(0, "尤其喜欢看");
				sb.append("类型的电影，");
			}
			
			// type, the genre sentence and shareUrl fill the three %s placeholders in that order.
			weiboText = String.format(weiboText, type, sb.toString(), shareUrl);
			
		} else {
			// Without preferences, the generic type and an empty genre part are used.
			weiboText = String.format(weiboText, "电影", "", shareUrl);
			return ;
		}
	}
	
}
