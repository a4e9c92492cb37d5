/*
 * Shows a hall's seat map and lets the user choose up to four seats before moving on to order
 * them. When the ticket has no seat URL, the native map is used: TradeNSSeatLoadTask is started,
 * and buildSeatViews lays out one grid per section, each with its own adapter and
 * TradeNSSeatClickListener. Otherwise the map is a web page in the flipper's second child.
 * toggleSeat takes a tapped Cell and the adapter of its grid, and keeps the two selection lists
 * and each Cell's flagged field in step. clickBtnClear and clickBtnSubmit then read those lists.
 */
package com.ht.ShakeMovie;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ht.ShakeMovie.adapter.PosterAdapter;
import com.ht.ShakeMovie.model.Cell;
import com.ht.ShakeMovie.model.ItemList;
import com.ht.ShakeMovie.model.Grid;
import com.ht.ShakeMovie.model.ShowTime;

import java.util.ArrayList;
import java.util.Iterator;

import will.util.DateUtils;
import will.util.AppUtils;
import will.widget.MultiGridView;
import will.widget.MyViewFlipper;
import will.widget.OnMarginChangeListener;
import will.widget.TouchLinearLayout;
import will.widget.TouchSettings;
import will.widget.TwoDScrollView;

public class TradeNSSeatActivity extends TradeBaseActivity
{

    private final int seatWidthDp = 40;
    private final int seatHeightDp = 40;
    TouchLinearLayout touchLayout;
    TwoDScrollView scrollView;
    LinearLayout seatContainer;
    WebView webView;
    ItemList seatPlan;
    ShowTime showTime;
    /**
     * Single seats in one row, kept in column order so that index 0 and the last index are the two
     * ends of the run; toggleSeat relies on this both when adding and when releasing.
     */
    ArrayList selectedSeats = new ArrayList();
    /**
     * Holds both halves of every chosen pair, added and removed two at a time, so its size counts
     * seats, not pairs.
     */
    ArrayList pairedSeats = new ArrayList();
    boolean bodySized;
    /**
     * cellWidth and cellHeight are set from the first computed cell size and are not recomputed on
     * later builds.
     */
    int cellWidth;
    int cellHeight;
    String webUrl;
    MyViewFlipper viewFlipper;
    boolean suppressProgress;
    /**
     * Container size recorded on the first build; later builds reset the container's layout size
     * to it, so sizing always starts from the same base.
     */
    int baseWidth;
    int baseHeight;
    private WebViewClient webClient = new TradeNSSeatWebViewClient(this);
    /**
     * Height in dp set aside for each section, on top of its seat rows, when fitting all rows into
     * the touch layout's height.
     */
    int rowHeightDp = 30;
    /**
     * Width in dp taken off the container width before the rest is split among the widest
     * section's columns.
     */
    int columnWidthDp = 22;
    /**
     * Once set, each resume starts TradeNSSeatRefreshTask; before that, resuming does nothing
     * extra.
     */
    String orderToken;
    private TouchSettings touchListener = new TradeNSSeatZoomListener(this);
    private OnMarginChangeListener scrollListener = new TradeNSSeatMarginListener(this);
    int date;
    float scale = 1.0F;

    public TradeNSSeatActivity()
    {
    }

    // Selects or releases a seat; single seats must form one contiguous run in a row, paired seats go together.
    void toggleSeat(Cell seat, PosterAdapter adapter)
    {
        // A flagged seat is currently chosen, so a tap on it is a release and the method returns
        // without any add checks.
        if (seat.flagged)
        {
            // Paired seats are released together: both halves leave pairedSeats and both lose
            // their flag.
            if (seat.pairedSeat != null)
            {
                pairedSeats.remove(seat);
                pairedSeats.remove(seat.pairedSeat);
                seat.flagged = false;
                seat.pairedSeat.flagged = false;
                adapter.notifyDataSetChanged();
            } else
            {
                // Example: with columns 5, 6 and 7 chosen, a tap on 6 finds index 1 and is
                // ignored, so the run never splits.
                int index = selectedSeats.indexOf(seat);
                // only a seat at either end of the run can be released
                if (index == 0 || index == selectedSeats.size() - 1)
                {
                    selectedSeats.remove(seat);
                    seat.flagged = false;
                    adapter.notifyDataSetChanged();
                }
            }
            return;
        }
        // The cap counts single and paired seats together, with the one or two seats this pick
        // adds, and is checked before anything is added.
        if (selectedSeats.size() + pairedSeats.size() + (seat.pairedSeat != null ? 2 : 1) > 4)
        {
            // Example: two single seats plus one pair already make 4, so any further pick shows
            // the limit dialog and changes nothing.
            showDialog(dialogSeatLimit);
        } else
        if (seat.pairedSeat != null)
        {
            // A pair is not checked for adjacency against the single seats; both halves are added
            // and flagged at once.
            pairedSeats.add(seat);
            pairedSeats.add(seat.pairedSeat);
            seat.flagged = true;
            seat.pairedSeat.flagged = true;
        } else
        if (selectedSeats.size() == 0)
        {
            selectedSeats.add(seat);
            seat.flagged = true;
        } else
        {
            // Every single seat must share coord[0] with the first chosen seat.
            int row = ((Cell)selectedSeats.get(0)).coord[0];
            if (seat.coord[0] != row)
            {
                showDialog(dialogSeatNotAdjacent);
            } else
            {
                // Only the column just left of the run or just right of it is accepted. Example: a
                // run at columns 5 and 6 gives before 4 and after 7, so a tap on 8 shows the
                // not-adjacent dialog.
                int before = ((Cell)selectedSeats.get(0)).coord[1] - 1;
                int after = ((Cell)selectedSeats.get(selectedSeats.size() - 1)).coord[1] + 1;
                if (seat.coord[1] != before && seat.coord[1] != after)
                {
                    showDialog(dialogSeatNotAdjacent);
                } else
                if (seat.pairedSeat == null || seat.pairedSeat.state == 0)
                {
                    boolean handled = false;
                    // The first chosen seat whose paired seat is not itself chosen decides the
                    // outcome. The new seat is placed at the matching end only if it is that
                    // paired seat; otherwise the need-adjacent dialog shows. In either case the
                    // loop stops there.
                    Iterator iterator = selectedSeats.iterator();
                    while (iterator.hasNext())
                    {
                        Cell selected = (Cell)iterator.next();
                        if (selected.pairedSeat == null || selectedSeats.contains(selected.pairedSeat))
                            continue;
                        if (seat.equals(selected.pairedSeat))
                        {
                            if (seat.coord[1] < selected.coord[1])
                            {
                                selectedSeats.add(0, seat);
                                seat.flagged = true;
                            } else
                            if (seat.coord[1] > selected.coord[1])
                            {
                                selectedSeats.add(seat);
                                seat.flagged = true;
                            }
                        } else
                        {
                            showDialog(dialogSeatNeedAdjacent);
                        }
                        handled = true;
                        break;
                    }
                    // With no deciding seat, the new seat joins the end it touches, front for
                    // before and back for after, which keeps the column order.
                    if (!handled)
                    {
                        if (seat.coord[1] == before)
                        {
                            selectedSeats.add(0, seat);
                            seat.flagged = true;
                        } else
                        if (seat.coord[1] == after)
                        {
                            selectedSeats.add(seat);
                            seat.flagged = true;
                        }
                    }
                } else
                {
                    showDialog(dialogSeatTaken);
                }
            }
        }
        // The adapter is refreshed only when the tap left the seat chosen; the dialog paths change
        // nothing.
        if (seat.flagged)
            adapter.notifyDataSetChanged();
    }

    // Builds one grid per seat section, sized to fit the available area.
    void buildSeatViews()
    {
        // Old section views are removed before new ones are added, so each call rebuilds every
        // grid, adapter and label from the current seatPlan.
        seatContainer.removeAllViews();
        if (seatPlan != null)
        {
            int rowCount = 0;
            int maxColumns = 0;
            // rowCount sums the row spans of all sections and maxColumns keeps the widest column
            // span, because the height is shared by all sections and the width by the widest one.
            for (Grid row : (ArrayList<Grid>)seatPlan.items)
            {
                int columns = row.maxY - row.minY;
                if (maxColumns < columns)
                    maxColumns = columns;
                rowCount = row.maxX - row.minX + rowCount;
            }

            if (baseWidth == 0)
                baseWidth = seatContainer.getWidth();
            else
                seatContainer.getLayoutParams().width = baseWidth;
            if (baseHeight == 0)
                baseHeight = seatContainer.getHeight();
            else
                seatContainer.getLayoutParams().height = baseHeight;
            // Example at density 2: 720 px less 44 px over 13 columns gives 52. A touch height of
            // 1000 px less 2 sections times 60 px, over 20 rows, gives 44. So cellSize is 44 and
            // each adapter gets 52 and 44.
            int columnWidth = (baseWidth - AppUtils.dipToPx(this, columnWidthDp)) / maxColumns;
            int cellSize = Math.min(columnWidth,
                    (touchLayout.getHeight() - seatPlan.items.size() * AppUtils.dipToPx(this, rowHeightDp)) / rowCount);
            if (cellWidth == 0)
                cellWidth = cellSize;
            if (cellHeight == 0)
                cellHeight = cellSize;
            for (Grid row : (ArrayList<Grid>)seatPlan.items)
            {
                int columns = row.maxY - row.minY;
                // Each section gets its own inflated layout, grid, adapter and click listener, so
                // a seat change only needs its own adapter refreshed.
                RelativeLayout rowLayout = (RelativeLayout)getLayoutInflater().inflate(R.layout.trade_ns_seat_section, null);
                LinearLayout labelLayout = (LinearLayout)rowLayout.findViewById(R.id.rowNumLayout);
                MultiGridView grid = (MultiGridView)rowLayout.findViewById(R.id.seatsGv);
                grid.scrollEnabled = false;
                grid.setNumColumns(columns);
                PosterAdapter adapter = new PosterAdapter(this);
                adapter.setSize(columnWidth, cellSize);
                grid.setAdapter(adapter);
                adapter.setItems(row.getCellList());
                grid.setOnItemClickListener(new TradeNSSeatClickListener(this, adapter));
                // One label view per row label, each a cellSize square so the labels line up with
                // the seat rows; a null label hides its text but keeps the slot.
                for (String label : row.getRowLabels())
                {
                    RelativeLayout labelView = (RelativeLayout)getLayoutInflater().inflate(R.layout.trade_ns_seat_row_label, null);
                    labelView.setLayoutParams(new ViewGroup.LayoutParams(cellSize, cellSize));
                    TextView labelText = (TextView)labelView.findViewById(R.id.rowTv);
                    // Text is in pixels, half a cell but no larger than 9dp.
                    labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(cellSize / 2, AppUtils.dipToPx(this, 9)));
                    if (label != null)
                    {
                        labelText.setVisibility(View.VISIBLE);
                        labelText.setText(label);
                    } else
                    {
                        labelText.setVisibility(View.GONE);
                    }
                    labelLayout.addView(labelView);
                }

                seatContainer.addView(rowLayout);
            }
        }
    }

    public void clickBtnClear(View view)
    {
        // Flags are cleared before the lists, because the lists are this method's only handle on
        // the seats to unflag.
        if (selectedSeats.size() > 0 || pairedSeats.size() > 0)
        {
            Iterator iterator = selectedSeats.iterator();
            while (iterator.hasNext())
                ((Cell)iterator.next()).flagged = false;
            Iterator pairedIterator = pairedSeats.iterator();
            while (pairedIterator.hasNext())
                ((Cell)pairedIterator.next()).flagged = false;
            selectedSeats.clear();
            pairedSeats.clear();
            // Assumes child 0 of each section layout is its grid. Every section's adapter is
            // refreshed because the chosen seats may span sections.
            for (int i = 0; i < seatContainer.getChildCount(); i++)
                ((PosterAdapter)((MultiGridView)((RelativeLayout)seatContainer.getChildAt(i)).getChildAt(0)).getAdapter()).notifyDataSetChanged();
        }
    }

    public void clickBtnRetry(View view)
    {
        // Reloads the saved seat page and switches the flipper to the web child; with no web view,
        // only the switch happens.
        if (webView != null && webUrl != null)
            webView.loadUrl(webUrl);
        viewFlipper.setDisplayedChild(1);
    }

    public void clickBtnSubmit(View view)
    {
        // Seat ids go out comma-separated and display text uses the other separator, single seats
        // first, then paired seats.
        if (selectedSeats.size() > 0 || pairedSeats.size() > 0)
        {
            StringBuilder seatIds = new StringBuilder();
            StringBuilder seatNames = new StringBuilder();
            // A single seat always gets a trailing separator when any pair is chosen, since the
            // test adds the paired count. Example: two singles and one pair give ids a,b,c,d, with
            // separators after a, b and c only.
            for (int i = 0; i < selectedSeats.size(); i++)
            {
                Cell seat = (Cell)selectedSeats.get(i);
                seatIds.append(seat.seatId);
                seatNames.append(String.format("%s\u6392%s\u5ea7", new Object[] {
                    seat.row, seat.col
                }));
                if (i < -1 + selectedSeats.size() + pairedSeats.size())
                {
                    seatIds.append(",");
                    seatNames.append("\uFF1B");
                }
            }

            for (int j = 0; j < pairedSeats.size(); j++)
            {
                Cell seat = (Cell)pairedSeats.get(j);
                seatIds.append(seat.seatId);
                seatNames.append(String.format("%s\u6392%s\u5ea7", new Object[] {
                    seat.row, seat.col
                }));
                if (j < -1 + pairedSeats.size())
                {
                    seatIds.append(",");
                    seatNames.append("\uFF1B");
                }
            }

            // Hands the ids, display names, ticket, date and show time to the order screen; the
            // selection is left unchanged.
            Navigator.openSeatOrder(this, ticket, date, showTime, seatIds.toString(), seatNames.toString(), null);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The selection is cleared and the seat plan reloaded only when the native map is showing
        // and request 0 returns result -3. Clearing first empties both lists before the reload
        // starts.
        if (viewFlipper.getDisplayedChild() == 0 && requestCode == 0 && resultCode == -3)
        {
            clickBtnClear(null);
            (new TradeNSSeatLoadTask(this)).execute(new Integer[0]);
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.trade_ns_seat);
        super.onCreate(savedInstanceState);
        initTitleBar();
        Intent intent = getIntent();
        date = intent.getIntExtra("date", 0);
        showTime = (ShowTime)intent.getSerializableExtra("showtime");
        ((TextView)findViewById(R.id.titleTv)).setText("\u9009\u62E9\u5EA7\u4F4D");
        TextView cinemaView = (TextView)findViewById(R.id.cinemaTv);
        TextView movieView = (TextView)findViewById(R.id.movieTv);
        TextView timeView = (TextView)findViewById(R.id.timeTv);
        if (cinema != null)
            cinemaView.setText(cinema.name);
        if (movie != null)
        {
            String titleArgs[] = new String[2];
            titleArgs[0] = movie.cnName;
            titleArgs[1] = showTime.type;
            String movieTitle;
            // Default-type shows use the plain name; other types are placed after the name in the
            // bracket format.
            if (showTime.isDefaultType())
                movieTitle = movie.cnName;
            else
                movieTitle = String.format("%s\uFF08%s\uFF09", titleArgs);
            movieView.setText(movieTitle);
        }
        // The time line joins the date, an optional bracketed day label (empty when DateUtils
        // returns null) and the show's start time.
        String dateText = DateUtils.formatDate(date, "yy-MM-dd");
        String dayLabel = DateUtils.getDayLabel(date);
        timeView.setText(String.format("%s %s %s", dateText,
                dayLabel == null ? "" : String.format("\uFF08%s\uFF09", dayLabel), showTime.time));
        viewFlipper = (MyViewFlipper)findViewById(R.id.seatsAreaVf);
        // No seat URL means the native map: child 0 is shown, the scroll and touch listeners are
        // attached and the load task starts.
        if (ticket.seatUrl == null)
        {
            viewFlipper.setDisplayedChild(0);
            touchLayout = (TouchLinearLayout)findViewById(R.id.seatsTouchLayout);
            scrollView = (TwoDScrollView)findViewById(R.id.seatsSv);
            seatContainer = (LinearLayout)findViewById(R.id.seatsLayout);
            String hallArgs[] = new String[1];
            hallArgs[0] = showTime.hallName;
            ((TextView)findViewById(R.id.hallTitleTv)).setText(String.format("%s \u5C4F\u5E55\u65B9\u5411", hallArgs));
            scrollView.setScrollChangeListener(scrollListener);
            touchLayout.initialize(this, touchListener);
            (new TradeNSSeatLoadTask(this)).execute(new Integer[0]);
        } else
        {
            // the seat map is shown as a web page for this ticket source
            viewFlipper.setDisplayedChild(1);
            webView = (WebView)findViewById(R.id.webView);
            AppApplication.getInstance().configureWebView(webView, true);
            webView.setWebViewClient(webClient);
            String urlArgs[] = new String[2];
            urlArgs[0] = AppState.baseUrl;
            // The app base URL is followed by the ticket's seat path, with {showid} replaced by
            // this show's id. The result is kept in webUrl so retry can reload it.
            urlArgs[1] = ticket.seatUrl.replace("{showid}", showTime.showId);
            webUrl = String.format("%s%s", urlArgs);
            webView.loadUrl(webUrl);
        }
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // Resources are released after the base class has finished its own teardown.
        releaseResources();
    }

    protected void onResume()
    {
        super.onResume();
        if (orderToken != null)
            (new TradeNSSeatRefreshTask(this)).execute(new Integer[0]);
    }


}
