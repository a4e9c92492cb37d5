/*
 * Shows the terms and the usage information for buying a group-buy coupon, each in a section that
 * folds open or shut under its own header, and leads on to the order screen. Both sections start
 * open with their arrows at level 1. A TradeNGClausesTask starts at the end of onCreate, and
 * releaseResources runs on destroy.
 */
package com.ht.ShakeMovie;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TradeNGClausesActivity extends TradeBaseActivity {
    /** 是否显示服务条款内容 */
    private boolean clausesShown = true;
    /** 是否显示使用信息内容 */
    private boolean infoShown = true;

    private ImageView clauseArrow;
    private ImageView infoArrow;

    TextView clausesView;
    TextView infoView;

    /**
     * Each tap flips the flag. Arrow level 1 marks an open section and level 0 a folded one. GONE
     * also removes the text's space from the layout.
     */
    public void clickBtnShowClauses(View v) {
        clausesShown = !clausesShown;
        clausesView.setVisibility(clausesShown ? View.VISIBLE : View.GONE);
        clauseArrow.setImageLevel(clausesShown ? 1 : 0);
    }

    public void clickBtnShowInfo(View v) {
        infoShown = !infoShown;
        infoView.setVisibility(infoShown ? View.VISIBLE : View.GONE);
        infoArrow.setImageLevel(infoShown ? 1 : 0);
    }

    public void clickBtnStart(View v) {
    	Navigator.openTicketOrder(this, ticket);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trade_clauses_ng);
        super.onCreate(savedInstanceState);
        
        TextView ticketNameView = (TextView) findViewById(R.id.title);
        ticketNameView.setText("购买团购券");

        initTitleBar();

        clauseArrow = (ImageView) findViewById(R.id.clauses_arrow);
        infoArrow = (ImageView) findViewById(R.id.info_arrow);

        clauseArrow.setImageLevel(1);
        infoArrow.setImageLevel(1);

        clausesView = (TextView) findViewById(R.id.clauses);
        infoView = (TextView) findViewById(R.id.info);

        // Started last, once clausesView and infoView are assigned.
        new TradeNGClausesTask(this).execute();
    }

    @Override
	protected void onDestroy() {
		// Resources are released after the base class's own teardown.
		super.onDestroy();

		releaseResources();
	}

}
