/*
 * Shows a season's page as a single centered TextView built in code. Its text comes from a format
 * string filled with the season id that createIntent put in the launching Intent.
 */
package com.bilibili.tv.ui.bangumi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.bilibili.tv.R;

/**
 * A season's page; it shows which season it was opened for.
 */
public class BangumiDetailActivity extends Activity {
    private static final String EXTRA_SEASON_ID = "season_id";

    public static Intent createIntent(Context context, String seasonId) {
        return new Intent(context, BangumiDetailActivity.class).putExtra(EXTRA_SEASON_ID, seasonId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setId(R.id.season);
        text.setGravity(Gravity.CENTER);
        // The id is read back under the same key createIntent used, and comes back null when the
        // activity was started without that extra.
        text.setText(getString(R.string.bangumi_detail_season, getIntent().getStringExtra(EXTRA_SEASON_ID)));
        setContentView(text);
    }
}
