/*
 * Lists a cinema's show times one day at a time, with date tabs and cinema details. selectDate
 * recolours the tabs, slides the highlight and calls loadShowTimes. loadShowTimes looks up the
 * day's URL in cache: a missing entry starts TradeNSShowTimeLoadTask and marks the URL as loading,
 * a loading mark shows flipper child 0, and a loaded list fills showTimeAdapter. Every task
 * started is kept in loadTasks so that onDestroy can cancel it.
 */
package com.ht.ShakeMovie;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.ShakeMovie.adapter.ShowingAdapter;
import com.ht.ShakeMovie.city.DistanceCalculator;

import java.util.ArrayList;
import java.util.HashMap;

import will.util.DateUtils;
import will.widget.MultiGridView;
import will.widget.MyViewFlipper;
import will.widget.SlideAnimation;

public class TradeNSShowTimeActivity extends TradeBaseActivity
{

    private LinearLayout dateTabs;
    private LinearLayout dateTabContainer;
    private MultiGridView showTimeGrid;
    MyViewFlipper viewFlipper;
    /**
     * Keyed by request URL, so each cinema and date is requested once per screen; each value is
     * either an Integer marker or an ArrayList.
     */
    HashMap cache;
    /**
     * Index of the chosen date tab, also passed to DateUtils as the day to build the request date.
     */
    int selectedDay;
    ShowingAdapter showTimeAdapter;
    /**
     * Every load started here, so that those still running are cancelled when the screen goes.
     */
    private ArrayList loadTasks = new ArrayList();
    private AdapterView.OnItemClickListener itemClickListener = new TradeNSShowTimeClickListener(this);

    public TradeNSShowTimeActivity()
    {
        cache = new HashMap();
        selectedDay = 0;
    }

    /**
     * Joins the ticket prefix, cinema id and date with nothing between them; the result is also
     * the cache key.
     */
    String buildUrl(String date)
    {
        String urlArgs[] = new String[3];
        urlArgs[0] = ticket.urlPrefix;
        urlArgs[1] = ticket.cinemaId;
        urlArgs[2] = date;
        return String.format("%s%s%s", urlArgs);
    }

    final void selectDate(int day)
    {
        Resources resources = getResources();
        int normalColor = resources.getColor(R.color.pink_bg);
        int selectedColor = resources.getColor(R.color.gray_text2);
        // Every tab is relabelled with the day label for its index and coloured, the selected tab
        // differently from the rest.
        for (int i = 0; i < dateTabContainer.getChildCount(); i++)
        {
            Button button = (Button)dateTabContainer.getChildAt(i);
            button.setText(DateUtils.getDayLabel(i));
            int textColor;
            if (day == i)
                textColor = selectedColor;
            else
                textColor = normalColor;
            button.setTextColor(textColor);
        }

        if (selectedDay != day)
        {
            // Tabs share the width equally. Example: 600 px and 3 tabs give 200 px each, so moving
            // from day 0 to day 2 slides the highlight from 0 to 400 px, and fill-after keeps it
            // there.
            int tabWidth = dateTabs.getWidth() / dateTabContainer.getChildCount();
            SlideAnimation animation = new SlideAnimation(dateTabs, tabWidth * selectedDay, tabWidth * day);
            animation.setDuration(100L);
            animation.setFillAfter(true);
            dateTabs.startAnimation(animation);
            // selectedDay is updated before loading so that retry and the next slide start from
            // the new day; re-selecting the current day loads nothing.
            selectedDay = day;
            loadShowTimes(selectedDay);
        }
    }

    // Cache holds Integer 0 while a request is running, then the loaded list.
    private void loadShowTimes(int day)
    {
        String date = DateUtils.formatDate(day, "yyyyMMdd");
        String url = buildUrl(date);
        Object cached = cache.get(url);
        // The adapter mode follows the day in every branch, including while a load is still
        // running.
        showTimeAdapter.setMode(day);
        if (cached == null)
        {
            viewFlipper.setDisplayedChild(0);
            loadTasks.add((new TradeNSShowTimeLoadTask(this, date)).execute(new Integer[0]));
            // The Integer 0 marker stops a second request for the same URL while this one runs.
            cache.put(url, Integer.valueOf(0));
        } else
        if (cached instanceof Integer)
        {
            viewFlipper.setDisplayedChild(0);
        } else
        {
            ArrayList showTimes = (ArrayList)cached;
            int child;
            // An empty loaded list shows child 1; a non-empty one shows child 2 with the items.
            if (showTimes.size() > 0)
                child = 2;
            else
                child = 1;
            viewFlipper.setDisplayedChild(child);
            showTimeAdapter.setItems(showTimes);
        }
    }

    public void clickBtnAddr(View view)
    {
        if (cinema != null && cinema.latitude != null && cinema.longitude != null)
            Navigator.openRoutePlan(this, cinema.latitude, cinema.longitude, 0, cinema.name);
    }

    public void clickBtnAddrBus(View view)
    {
        if (cinema != null && cinema.latitude != null && cinema.longitude != null)
            Navigator.openRoutePlan(this, cinema.latitude, cinema.longitude, 2, cinema.name);
    }

    public void clickBtnDate(View view)
    {
        // The button's tag holds its day index as text.
        selectDate(Integer.parseInt(view.getTag().toString()));
    }

    public void clickBtnRetry(View view)
    {
        // Retry goes through the cache; if the URL is still marked as loading, this only shows
        // child 0 again.
        loadShowTimes(selectedDay);
    }

    public void clickBtnTel(View view)
    {
        if (cinema != null)
            Navigator.showLinksDialog(this, cinema.tel);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.trade_ns_showtime);
        super.onCreate(savedInstanceState);
        int day = getIntent().getIntExtra("date", 0);
        // The runnable gets the intent day after 100 ms. Only when that day equals selectedDay (0
        // at start) does onCreate load it directly at its end.
        handler.postDelayed(new TradeNSShowTimeRunnable(this, day), 100L);
        titleView.setText("\u9009\u62E9\u573A\u6B21");
        TextView cinemaView = (TextView)findViewById(R.id.cinemaTv);
        TextView movieView = (TextView)findViewById(R.id.movieTv);
        LinearLayout durationLayout = (LinearLayout)findViewById(R.id.durationLayout);
        // The duration row shows only for a positive duration and is hidden otherwise.
        if (movie != null && movie.duration > 0)
            ((TextView)durationLayout.findViewById(R.id.durationTv)).setText(String.format("%d \u5206\u949F", new Object[] {
                Integer.valueOf(movie.duration)
            }));
        else
            durationLayout.setVisibility(View.GONE);
        if (cinema != null)
            cinemaView.setText(cinema.name);
        if (movie != null)
            movieView.setText(movie.cnName);
        dateTabs = (LinearLayout)findViewById(R.id.showTimeBtnBg);
        dateTabContainer = (LinearLayout)findViewById(R.id.dateBtnLayout);
        viewFlipper = (MyViewFlipper)findViewById(R.id.showtimeVf);
        showTimeGrid = (MultiGridView)findViewById(R.id.showtimeGv);
        showTimeAdapter = new ShowingAdapter(this);
        showTimeGrid.setAdapter(showTimeAdapter);
        showTimeGrid.scrollEnabled = false;
        showTimeGrid.setOnItemClickListener(itemClickListener);
        if (cinema != null && cinema != null)
        {
            TextView cinemaNameView = (TextView)findViewById(R.id.cinemaNameTv2);
            TextView distanceView = (TextView)findViewById(R.id.distanceTv);
            TextView addrView = (TextView)findViewById(R.id.addrTv);
            TextView telView = (TextView)findViewById(R.id.telTv);
            LinearLayout telLayout = (LinearLayout)findViewById(R.id.telLayout);
            LinearLayout trafficLayout = (LinearLayout)findViewById(R.id.trafficLayout);
            findViewById(R.id.trafficTv);
            LinearLayout parkLayout = (LinearLayout)findViewById(R.id.parkLayout);
            findViewById(R.id.parkTv);
            cinemaNameView.setText(cinema.name);
            // Without coordinates the distance stays as it is.
            if (cinema.latitude != null && cinema.longitude != null)
                cinema.distance = DistanceCalculator.distanceBetweenCoords(AppState.getLocation().getLatitude(), AppState.getLocation().getLongitude(), Double.parseDouble(cinema.latitude), Double.parseDouble(cinema.longitude));
            String distanceText;
            // Distance runs from AppState's current location to the cinema's parsed coordinates; a
            // negative distance shows a placeholder instead of a formatted value.
            if (cinema.distance < 0.0D)
                distanceText = "-\u516C\u91CC";
            else
                distanceText = DistanceCalculator.formatDistance(cinema.distance);
            distanceView.setText(distanceText);
            addrView.setText(String.format("%s", new Object[] {
                cinema.addr
            }));
            // The phone row is hidden for a null or empty tel.
            if (cinema.tel == null || "".equals(cinema.tel))
            {
                telLayout.setVisibility(View.GONE);
            } else
            {
                telLayout.setVisibility(View.VISIBLE);
                telView.setText(String.format("%s", new Object[] {
                    cinema.tel
                }));
            }
            trafficLayout.setVisibility(View.GONE);
            parkLayout.setVisibility(View.GONE);
        }
        if (day == selectedDay)
            loadShowTimes(day);
    }

    protected void onDestroy()
    {
        for (int i = 0; i < loadTasks.size(); i++)
            ((AsyncTask)loadTasks.get(i)).cancel(true);
        super.onDestroy();
    }
}
