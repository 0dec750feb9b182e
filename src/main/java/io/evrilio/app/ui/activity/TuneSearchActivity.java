/*
 * Lets the user pick a tune. A keyword confirmed in the box runs a search whose results replace
 * the list, and a tapped row is sent back to the caller as the activity closes. An empty result
 * shows the not-found panel. Its button sends the current keyword and singer text as a request to
 * add the tune, and hides the panel once the request is accepted.
 */
package io.evrilio.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import io.evrilio.app.R;
import io.evrilio.app.entity.Tune;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.ApiResponse;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.ui.adapter.TuneListAdapter;
import io.evrilio.app.ui.base.BaseActivity;

/**
 * Searches tunes by keyword and returns the chosen one as "paramTune". When nothing matches, the
 * user can ask for the tune to be added, naming its original singer.
 */
public class TuneSearchActivity extends BaseActivity {
    private TextView keyword;
    private TextView singer;
    private View notFound;
    private TuneListAdapter adapter;

    public static Intent getIntentToMe(Context context) {
        return new Intent(context, TuneSearchActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyword = (TextView) findViewById(R.id.tune_search_keyword);
        singer = (TextView) findViewById(R.id.tune_search_singer);
        notFound = findViewById(R.id.tune_search_not_found);
        adapter = new TuneListAdapter(this);
        ListView list = (ListView) findViewById(R.id.tune_search_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns the tapped Tune under "paramTune" with RESULT_OK, then finishes, so the
                // caller receives it in onActivityResult.
                setResult(RESULT_OK, new Intent().putExtra("paramTune", adapter.getItem(position)));
                finish();
            }
        });
        keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter comes down and up; the IME's search action has no event.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    search(v.getText().toString().trim());
                }
                // Returning true marks every editor action as handled, including the key-up of an
                // Enter that started no search.
                return true;
            }
        });
        findViewById(R.id.tune_search_request).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTune();
            }
        });
    }

    private void search(String text) {
        // Blank or whitespace-only input never reaches the server, since the caller trims it
        // first; the list keeps its previous results.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Only page 0 is requested; no further pages are loaded.
        NetworkMgr.getTuneService().search(text, 0).enqueue(new ApiCallback<Tune[]>() {
            @Override
            public void onSuccess(@NonNull Tune[] result) {
                // Clears before adding, so each reply replaces the list instead of appending; the
                // not-found panel shows only for zero results.
                adapter.clear();
                adapter.addAll(result);
                notFound.setVisibility(result.length == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(@NonNull ErrorResponse reason) {
                showToast(reason.getErrorMessage());
            }
        });
    }

    private void requestTune() {
        // Sends whatever the two fields hold at tap time, trimmed, not the keyword of the last
        // search.
        NetworkMgr.getCommonService().includeTune(keyword.getText().toString().trim(), singer.getText().toString().trim())
                .enqueue(new ApiCallback<Void[]>() {
                    // This callback overrides the variant that receives the whole ApiResponse,
                    // since the typed Void[] body carries nothing to read.
                    @Override
                    public void onSuccess(@NonNull ApiResponse<Void[]> response) {
                        notFound.setVisibility(View.GONE);
                        showToast("已提交，收录后就能用这首曲调创作了");
                    }

                    @Override
                    public void onError(@NonNull ErrorResponse reason) {
                        showToast(reason.getErrorMessage());
                    }
                });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_tune_search;
    }
}
