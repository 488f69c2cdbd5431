/*
 * Movie search filter that starts with now-in-theater, most-popular and all-genre defaults and
 * keeps an explicit time range and the showing option from applying together.
 */
package sdk;

import com.jalnetec.nb.data.Pair;

public class MovieSearchRequest extends TimedSearchFilter
{

    public MovieSearchRequest()
    {
        setShowing("NowInTheater");
        setSortBy("MostPopular");
        setGenre("All");
        setSearchSource((byte)0);
    }

    @Override
    protected String getFilterKey()
    {
        return "movie-id";
    }

    @Override
    public void setStartTime(long l)
    {
        // Setting a time drops the showing option, and a missing end time is filled with the same
        // value. Tracing setStartTime(t): it calls setEndTime(t), which finds start-time already
        // present and stops, so the recursion ends after one step.
        clearShowing();
        super.setStartTime(l);
        if(indexOf("end-time") == -1)
            setEndTime(l);
    }

    public void setGenre(String s)
    {
        // Removes only the default All pair; genres set earlier stay, so repeated calls accumulate
        // genre pairs.
        removePair(new Pair("genre", "All"));
        addSearchPair(new Pair("genre", s));
    }

    public void clearGenre()
    {
        while(removePair("genre")) ;
    }

    @Override
    public void setEndTime(long l)
    {
        clearShowing();
        super.setEndTime(l);
        if(indexOf("start-time") == -1)
            setStartTime(l);
    }

    public void setSortBy(String s)
    {
        updateSearchPair(new Pair("sort-by", s));
    }

    public void clearShowing()
    {
        while(removePair("showing")) ;
    }

    public void setShowing(String s)
    {
        updateSearchPair(new Pair("showing", s));
    }
}
