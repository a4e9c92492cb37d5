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
     * Keyed by the full request URL, so each cinema and day has its own entry.
     */
    HashMap cache;
    /**
     * Index of the selected date tab, starting at 0.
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

    String buildUrl(String s)
    {
        String as[] = new String[3];
        as[0] = ticket.urlPrefix;
        as[1] = ticket.cinemaId;
        as[2] = s;
        // Prefix, then cinema id, then the yyyyMMdd date, joined with no separators.
        return String.format("%s%s%s", as);
    }

    final void selectDate(int i)
    {
        Resources resources = getResources();
        int j = resources.getColor(R.color.pink_bg);
        int k = resources.getColor(R.color.gray_text2);
        // All tabs are relabelled by index and only the chosen one gets the highlight colour.
        for (int l = 0; l < dateTabContainer.getChildCount(); l++)
        {
            Button button = (Button)dateTabContainer.getChildAt(l);
            button.setText(DateUtils.getDayLabel(l));
            int i1;
            if (i == l)
                i1 = k;
            else
                i1 = j;
            button.setTextColor(i1);
        }

        // Picking the current tab again neither animates nor reloads.
        if (selectedDay != i)
        {
            // Each tab's slot is an equal share of the width. Example: 480px over 4 tabs is 120px,
            // so moving from tab 0 to 2 slides 0 to 240.
            int j1 = dateTabs.getWidth() / dateTabContainer.getChildCount();
            SlideAnimation an1 = new SlideAnimation(dateTabs, j1 * selectedDay, j1 * i);
            an1.setDuration(100L);
            // Keeps the indicator at the end position once the animation is done.
            an1.setFillAfter(true);
            dateTabs.startAnimation(an1);
            selectedDay = i;
            loadShowTimes(selectedDay);
        }
    }

    // Cache holds Integer 0 while a request is running, then the loaded list.
    private void loadShowTimes(int i)
    {
        String s = DateUtils.formatDate(i, "yyyyMMdd");
        String s1 = buildUrl(s);
        Object obj = cache.get(s1);
        // The adapter mode follows the day even before data arrives.
        showTimeAdapter.setMode(i);
        if (obj == null)
        {
            viewFlipper.setDisplayedChild(0);
            loadTasks.add((new TradeNSShowTimeLoadTask(this, s)).execute(new Integer[0]));
            // The marker is stored so another selection of this day while the request runs does
            // not start a second one.
            cache.put(s1, Integer.valueOf(0));
        } else
        if (obj instanceof Integer)
        {
            viewFlipper.setDisplayedChild(0);
        } else
        {
            // Child 2 shows the list; child 1 is used when the day has no show times.
            ArrayList arraylist = (ArrayList)obj;
            int j;
            if (arraylist.size() > 0)
                j = 2;
            else
                j = 1;
            viewFlipper.setDisplayedChild(j);
            showTimeAdapter.setItems(arraylist);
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
        // Each date tab's tag holds its day index as text.
        selectDate(Integer.parseInt(view.getTag().toString()));
    }

    public void clickBtnRetry(View view)
    {
        loadShowTimes(selectedDay);
    }

    public void clickBtnTel(View view)
    {
        if (cinema != null)
            Navigator.showLinksDialog(this, cinema.tel);
    }

    protected void onCreate(Bundle bundle)
    {
        setContentView(R.layout.trade_ns_showtime);
        super.onCreate(bundle);
        int i = getIntent().getIntExtra("date", 0);
        // The delayed runnable is given the requested day.
        handler.postDelayed(new TradeNSShowTimeRunnable(this, i), 100L);
        titleView.setText("\u9009\u62E9\u573A\u6B21");
        TextView textview = (TextView)findViewById(R.id.cinemaTv);
        TextView textview1 = (TextView)findViewById(R.id.movieTv);
        LinearLayout linearlayout = (LinearLayout)findViewById(R.id.durationLayout);
        // A duration of zero or less hides the whole duration row.
        if (movie != null && movie.duration > 0)
            ((TextView)linearlayout.findViewById(R.id.durationTv)).setText(String.format("%d \u5206\u949F", new Object[] {
                Integer.valueOf(movie.duration)
            }));
        else
            linearlayout.setVisibility(View.GONE);
        if (cinema != null)
            textview.setText(cinema.name);
        if (movie != null)
            textview1.setText(movie.cnName);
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
            TextView textview2 = (TextView)findViewById(R.id.cinemaNameTv2);
            TextView textview3 = (TextView)findViewById(R.id.distanceTv);
            TextView textview4 = (TextView)findViewById(R.id.addrTv);
            TextView textview5 = (TextView)findViewById(R.id.telTv);
            LinearLayout linearlayout1 = (LinearLayout)findViewById(R.id.telLayout);
            LinearLayout linearlayout2 = (LinearLayout)findViewById(R.id.trafficLayout);
            findViewById(R.id.trafficTv);
            LinearLayout linearlayout3 = (LinearLayout)findViewById(R.id.parkLayout);
            findViewById(R.id.parkTv);
            textview2.setText(cinema.name);
            // Without coordinates the distance stays as it is.
            if (cinema.latitude != null && cinema.longitude != null)
                cinema.distance = DistanceCalculator.distanceBetweenCoords(AppState.getLocation().getLatitude(), AppState.getLocation().getLongitude(), Double.parseDouble(cinema.latitude), Double.parseDouble(cinema.longitude));
            String s;
            // A negative distance shows placeholder text instead of a formatted distance.
            if (cinema.distance < 0.0D)
                s = "-\u516C\u91CC";
            else
                s = DistanceCalculator.formatDistance(cinema.distance);
            textview3.setText(s);
            textview4.setText(String.format("%s", new Object[] {
                cinema.addr
            }));
            // The phone row is hidden when the phone is null or empty.
            if (cinema.tel == null || "".equals(cinema.tel))
            {
                linearlayout1.setVisibility(View.GONE);
            } else
            {
                linearlayout1.setVisibility(View.VISIBLE);
                textview5.setText(String.format("%s", new Object[] {
                    cinema.tel
                }));
            }
            linearlayout2.setVisibility(View.GONE);
            linearlayout3.setVisibility(View.GONE);
        }
        // For day 0 selectDate would see no change and skip loading, so the first load is started
        // here.
        if (i == selectedDay)
            loadShowTimes(i);
    }

    protected void onDestroy()
    {
        for (int i = 0; i < loadTasks.size(); i++)
            ((AsyncTask)loadTasks.get(i)).cancel(true);
        super.onDestroy();
    }
}
