/*
 * Loads the purchase clauses for the activity's ticket vendor in the background. It first parses
 * the JSON stored in AppPreferences, and fetches from MovieApi only when that gives no list, with
 * up to three tries 100 ms apart. parseClauses keeps the "content" strings of the entry whose
 * venderId equals the ticket's vender, and stores any code-0 response back in preferences for the
 * next load. onPreExecute shows progress. onPostExecute fills clauseAdapter on success or shows
 * the error held in result, then hides progress.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.service.AppPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class TradeNEClausesTask extends AsyncTask {
	final TradeNEClausesActivity activity;

	private ArrayList clauses;
	private Result result;
	int retries;

	TradeNEClausesTask(TradeNEClausesActivity clausesActivity) {
		activity = clausesActivity;
		clauses = null;
		result = new Result();
		retries = 3;
	}

	TradeNEClausesTask(TradeNEClausesActivity clausesActivity, byte ignored) {
		this(clausesActivity);
	}

    private Boolean loadClauses() {
		String clausesJson = AppPreferences.getBuyClauses();
		if (clausesJson != null) {
			clauses = parseClauses(clausesJson);
		}
        // A fetch happens only when there was no stored JSON or it gave null (non-zero code or a
        // JSON error). A stored response with no matching vendor gives an empty list, not null, so
        // it counts as success and skips the network.
        if (clauses == null) {
            String newClausesJson = null;
            while (retries > 0) {
                try {
                    newClausesJson = MovieApi.fetchClauses(result);
                } catch (Exception e) {
                }
                // Any non-null string ends the loop, even if parsing it then fails. Only a null
                // string or a thrown exception costs a retry.
                if (newClausesJson != null) {
                    clauses = parseClauses(newClausesJson);
                    break;
                }
                retries -= 1;
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        if (clauses != null) {
            return Boolean.valueOf(true);
        }
		return Boolean.valueOf(false);
    }

	private ArrayList parseClauses(String json) {
		ArrayList items = null;
		if (json != null) {
			try {
                JSONObject jsonObject = new JSONObject(json);
				// Only a response with code 0 is saved and parsed. Any other code leaves items
				// null.
				if (jsonObject.getInt("code") == 0) {
					AppPreferences.saveBuyClauses(json);
					items = new ArrayList();
                    JSONArray jsonArray = jsonObject.getJSONArray("msg");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject vendorObject = jsonArray.getJSONObject(i);
						if (vendorObject.getString("venderId").equals(activity.ticket.vender)) {
                            // The outer array variable is reused for this vendor's content. That
                            // works only because the loop breaks right after the copy.
                            jsonArray = vendorObject.getJSONArray("content");
							for (int j = 0; j < jsonArray.length(); j++) {
								items.add(jsonArray.get(j).toString());
							}
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Null unless the code was 0. After code 0, a later JSON error returns whatever items were
		// added before it.
		return items;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadClauses();
	}

	@Override
	protected final void onPostExecute(Object isSuccess) {
		Boolean isSuccessBoolean = (Boolean) isSuccess;
		super.onPostExecute(isSuccessBoolean);
		if (isSuccessBoolean.booleanValue()) {
			activity.clauseAdapter.setItems(clauses);
		} else {
			activity.showError(result);
		}
		activity.hideProgress();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(R.string.text_loading);
	}
}
