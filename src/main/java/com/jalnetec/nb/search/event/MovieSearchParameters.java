/*
 * Movie search parameters that use scheme "movie" with a MovieSearchRequest as the search filter.
 * The genre, showing and sort setters pass their strings directly to that filter.
 */
package com.jalnetec.nb.search.event;

import com.jalnetec.pal.gps.Position;

import sdk.MovieSearchRequest;

public class MovieSearchParameters extends EventVenueSearchParameters {
    /**
     * The GENRE constants are the values meant for addGenre, the SHOWING ones for setShowingType
     * and the SORT ones for setSorting.
     */
    public static final String MOVIE_GENRE_ACTION_ADVENTURE = "GAA";

    public static final String MOVIE_GENRE_ALL = "All";

    public static final String MOVIE_GENRE_COMEDY = "GCO";

    public static final String MOVIE_GENRE_DRAMA_ROMANCE = "GDR";

    public static final String MOVIE_GENRE_FAMILY = "GFA";

    public static final String MOVIE_GENRE_FOREIGN_DOCUMENTARY = "GFD";

    public static final String MOVIE_GENRE_HORROR_SCIENCE_FICTION = "GHS";
    
    public static final String MOVIE_SHOWING_COMING_SOON = "ComingSoon";
    
    public static final String MOVIE_SHOWING_NOW_IN_THEATER = "NowInTheater";
    
    public static final String MOVIE_SHOWING_OPENING_THIS_WEEK = "OpeningThisWeek";
    
    public static final String MOVIE_SHOWING_TOP_BOX_OFFICE = "TopBoxOffice";
    
    public static final String MOVIE_SORT_ALPHABETICAL = "Alphabetical";
    
    public static final String MOVIE_SORT_MOST_POPULAR = "MostPopular";
    
    public static final String MOVIE_SORT_MOST_RECENT = "MostRecent";

    public MovieSearchParameters(Position userPos) {
        super(userPos, new MovieSearchRequest());
        scheme = "movie";
    }

    public void addGenre(String genreType) {
        getMovieSearchFilter().setGenre(genreType);
    }

    public void clearAllGenres() {
        getMovieSearchFilter().clearGenre();
    }

    /**
     * The cast relies on the filter still being the MovieSearchRequest passed in by the
     * constructor. The inherited time and ID setters cast this same object to TimedSearchFilter,
     * so it must satisfy both types.
     */
    protected MovieSearchRequest getMovieSearchFilter() {
        return (MovieSearchRequest) super.getSearchFilter();
    }

    /**
     * @see com.jalnetec.nb.search.SearchParameters#setSearchSource(byte)
     */
    @Override
    public void setSearchSource(byte source) {
        // The superclass records the source first, then the filter receives the same source so the
        // two agree.
        super.setSearchSource(source);
        searchFilter.setSearchSource(source);
    }

    public void setShowingType(String showingType) {
        getMovieSearchFilter().setShowing(showingType);
    }

    public void setSorting(String sortBy) {
        getMovieSearchFilter().setSortBy(sortBy);
    }
}
