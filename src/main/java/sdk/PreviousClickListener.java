/*
 * Holds a name, a play time and a text set at construction; only the play time, kept as the string
 * given, can be read back.
 */
package sdk;

/**
 * A basic voice sound: its name, its play time in seconds (as text) and its display text.
 */
public class PreviousClickListener {
    private String name;
    private String playtime;
    private String text;

    public PreviousClickListener(String name, String playtime, String text) {
        this.name = name;
        this.playtime = playtime;
        this.text = text;
    }

    public String getPlaytime() {
        return playtime;
    }
}
