/*
 * Lets the user pick a city from a sectioned list, returning the selected name as the "city" extra
 * with RESULT_OK, or RESULT_CANCELED when nothing is selected. The first row is the current city
 * from AppState, or a placeholder while locating; hot cities follow, then every entry of
 * CityRegistry.cityData grouped under the headers it carries. cityNames and the section sizes are
 * built together so each row index matches the adapter. Location updates go to
 * CityLocationListener from onResume until onPause.
 */
package com.ht.ShakeMovie;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.baidu.location.BDLocationListener;
import com.ht.ShakeMovie.adapter.SectionedListAdapter;
import com.ht.ShakeMovie.city.CityRegistry;
import com.ht.ShakeMovie.model.Movie;
import com.ht.ShakeMovie.model.GeoPointDegrees;

import java.util.ArrayList;

import will.location.LocationHelper;
import will.widget.pinnedHeader.PinnedHeaderListView;

public class CitySelectionActivity extends BaseActivity {

	private final String indexLetters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private String currentCity;
	private PinnedHeaderListView cityListView;
	/**
	 * False while the first row is the placeholder; set in onCreate when AppState already has a
	 * city, or later by markLocationReady.
	 */
	boolean locationReady;

	SectionedListAdapter cityAdapter;
	/**
	 * Flat row list in display order; scrollToCity relies on its indices matching adapter
	 * positions.
	 */
	ArrayList cityNames = new ArrayList();

	private BDLocationListener locationListener = new CityLocationListener(this);
	
	/**
	 * 滚动到当前行
	 * @param city
	 */
	private void scrollToCity(String city) {
		if (city != null) {
			int index = this.cityNames.indexOf(city);
			if (index >= 0) {
				// Scrolls to one row above the match, except at index 0, e.g. index 5 sets
				// selection 4 and still highlights 5.
				this.cityListView.setSelection((index - 1 >= 0) ? (index - 1) : index);
				this.cityAdapter.setSelectedPosition(index);
			}
		}
	}

	void showCity(String city) {
		scrollToCity(city);
	}

	void markLocationReady() {
		locationReady = true;
	}

	/**
	 * 返回所选城市并关闭页面
	 */
	void finishWithSelection() {
		String city = cityAdapter.getSelectedItem();
		if (city == null) {
			setResult(RESULT_CANCELED);
		} else {
			Intent intent = new Intent();
			intent.putExtra("city", city);
			setResult(RESULT_OK, intent);
		}
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_picker5);

		this.currentCity = getIntent().getStringExtra("curCity");
		this.cityListView = (PinnedHeaderListView) this.findViewById(R.id.listview);

		// build list
		this.cityAdapter      = new SectionedListAdapter(this);
		ArrayList headers     = new ArrayList();
		ArrayList sizes       = new ArrayList();
		
		// 当前城市
		String cityName = AppState.getCityName();
		
		headers.add("当前城市");
		sizes.add(1);
		// The placeholder text is a real row, so the current-city section always has size 1.
		cityNames.add(cityName == null ? "定位中..." : cityName);
		locationReady = cityName != null;
		
		// 添加热门城市
		headers.add("热门城市");
		sizes.add(CityRegistry.hotCities.size());
		for (String hotCity : (ArrayList<String>) CityRegistry.hotCities) {
			cityNames.add(hotCity);
		}
		
		// A cityData entry with a fourth field starts a new section named by that field. sectionRows counts
		// the rows since the last header. E.g. "a,1,2,X", "b,3,4", "c,5,6,Y" give headers X, Y and
		// sizes 2, 1. The first entry is expected to carry a header.
		int sectionRows = -1;
		for (String city : CityRegistry.cityData) {
			String [] fields = city.split(",");
			// Every entry needs at least three fields; only the name goes into the list.
			Movie cityEntry = new Movie(fields[0], new GeoPointDegrees(fields[1], fields[2]));
			cityNames.add(cityEntry.cityName);
			
			if (fields.length == 4) {
				headers.add(fields[3]);
				// Skips the starting -1, so the first header adds no size.
				if (sectionRows >= 0) {
					sizes.add(sectionRows);
				}
				sectionRows = 0;
			}
			
			sectionRows += 1;
		}
		// Closes the last section; sizes then sum to the row count, 1 plus the hot cities plus the
		// cityData entries.
		sizes.add(sectionRows);
		
		String[] headerArray = new String[headers.size()];
		headers.toArray(headerArray);
		
		int[] sizeArray = new int[sizes.size()];
		for (int j = 0; j < sizes.size(); j++) {
			sizeArray[j] = (Integer)sizes.get(j);
		}
		
		cityAdapter.setItems(cityNames);
		cityAdapter.setSections(headerArray, sizeArray);
		
		// 绑定数据
		cityListView.setAdapter(this.cityAdapter);
		cityListView.setFastScrollEnabled(true);
		cityListView.setHeaderColor(getResources().getColor(R.color.pink_bg));
		cityListView.setOnScrollListener(cityAdapter);
		cityListView.setPinnedHeader(getLayoutInflater().inflate(R.layout.city_list_group_header, cityListView, false));
		
		// Highlights the city passed in as "curCity", if present in the list.
		scrollToCity(currentCity);

		cityListView.setOnItemClickListener(new CitySelectClickListener(this));
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes without calling setResult, so the caller receives the default
			// cancelled result.
			finish();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
	
	@Override
	protected void onPause() {
		// 暂停定位
		LocationHelper.getInstance(getApplicationContext()).stopLocation(this.locationListener);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// 发起定位
		LocationHelper.getInstance(getApplicationContext()).startLocation(this.locationListener);
		super.onResume();
	}
}
