/*
 * Sends the trimmed query to ApiClient.search and fills a list with the items the server returns;
 * tapping a row returns that item as the RESULT_OK result under "search_item" and closes the
 * screen. The adapter field is shared by the search callback, which replaces its contents, and the
 * click listener, which reads the row back by position.
 */
package jaltero.lms.eep.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltero.finarmoni.R;

import jaltero.lms.eep.common.BaseActivity;
import jaltero.lms.eep.common.network.ApiCallback;
import jaltero.lms.eep.common.network.ApiClient;
import jaltero.lms.eep.datamodels.searchResultItem;
import jaltero.lms.eep.utils.helpers.AppDataManager;
import jaltero.lms.eep.utils.helpers.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches the learning server; the chosen result goes back to the caller as "search_item".
 */
public class SearchActivity extends BaseActivity {
    private ArrayAdapter<searchResultItem> results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        final EditText query = findViewById(R.id.et_search);
        ListView list = findViewById(R.id.lv_results);
        // Rows show each item's toString, which is its title.
        results = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<searchResultItem>());
        list.setAdapter(results);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // searchResultItem is Parcelable, which is what lets the chosen item travel in the
                // result intent.
                setResult(Activity.RESULT_OK, new Intent().putExtra("search_item", results.getItem(position)));
                finish();
            }
        });
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(query.getText().toString().trim());
            }
        });
    }

    private void search(String query) {
        // An empty query is refused before any request, and the previous results stay in place.
        if (query.isEmpty()) {
            ViewUtils.showAlert(this, getString(R.string.enter_search_query));
            return;
        }
        ApiClient.search(this, query, new ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // The answer must be an object with an "items" array; Gson then maps each
                    // element by field name onto searchResultItem.
                    String items = new JSONObject(response).getJSONArray("items").toString();
                    // Cleared only after "items" was found, so a malformed answer keeps the
                    // previous list; clear and addAll each tell the list to redraw.
                    results.clear();
                    results.addAll(Arrays.asList(AppDataManager.GSON.fromJson(items, searchResultItem[].class)));
                } catch (JSONException e) {
                    ViewUtils.showAlert(SearchActivity.this, getString(R.string.connection_error));
                }
            }

            @Override
            public void onFailure(IOException exception, String response) {
                // Network errors and non-2xx answers both end here with the same generic message.
                ViewUtils.showAlert(SearchActivity.this, getString(R.string.connection_error));
            }
        });
    }
}
