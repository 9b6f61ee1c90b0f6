/*
 * Winner detail: reuses the news detail screen and overrides only the title, which it reads from a
 * WinnerDTO.
 */
package com.brisalor.activity;

import com.brisalor.model.WinnerDTO;

/**
 * Detail of a winner row: the same screen as a news item, titled from the WinnerDTO.
 */
public class FantasyNewsDetailActivity extends NewsDetailActivity {

    @Override
    protected String getListTitle() {
        // The "list" extra must hold a WinnerDTO here; any other Parcelable fails the cast on
        // assignment.
        WinnerDTO dto = getIntent().getParcelableExtra("list");
        return dto.getTitle();
    }
}
