package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.EventContent;
import com.alvedor.DROIDRAZR.R;

/**
 * Builds each row of the movie result list. It reuses a recycled view only when it is tagged as a
 * movie row and otherwise inflates a fresh one. It then fills in the name with any MPAA rating,
 * the star rating, and an empty time text.
 */
public class MovieListAdapter extends ResultListAdapter {
    final MovieResultList resultList;

    MovieListAdapter(MovieResultList resultList) {
        super(resultList, R.layout.movie_list_item);
        this.resultList = resultList;
    }

    @Override
    public View getItemView(int i, View view, ViewGroup parent) {
        byte byte0;
        // The tag is compared by reference to SearchCategory.MOVIE, so a recycled view from
        // another row type is re-inflated and not filled wrongly.
        if (view == null || view.getTag() != SearchCategory.MOVIE) {
            view = resultList.getLayoutInflater().inflate(R.layout.movie_list_item, (ViewGroup) null);
            view.setTag(SearchCategory.MOVIE);
        }
        EventContent movie = (EventContent) getItem(i);
        String s = movie.getMPAARating();
        // byte0 is 8 when a rating exists and 0 otherwise, and serves only as that flag. For
        // example, name "Up" with rating "PG" shows as "Up    (PG)", and an empty rating shows
        // just "Up".
        if (s == null || s.length() == 0) {
            byte0 = 0;
        } else {
            byte0 = 8;
        }
        if (byte0 != 0) {
            s = (new StringBuilder()).append("    (").append(s).append(")").toString();
        } else {
            s = "";
        }
        float rating = Utilities.starRating(movie.getRatingStar());
        TextView nameView = (TextView) view.findViewById(R.id.movie_item_name);
        nameView.setText((new StringBuilder()).append(movie.getName()).append(s).toString());
        nameView.requestLayout();
        ((RatingBar) view.findViewById(R.id.movie_item_rating)).setRating(rating);
        ((TextView) view.findViewById(R.id.movie_item_time)).setText("");
        return view;
    }
}
