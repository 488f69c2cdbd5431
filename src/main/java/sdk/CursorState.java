package sdk;

/**
 * Carrier of cursor state read from a reply, with a flag telling
 * whether the cursor is exhausted.
 */
public class CursorState {
    boolean exhausted;
    byte[] state;

    /**
     * A cursor is exhausted when an "exhausted" child is present; its contents are ignored.
     */
    public static CursorState parse(DataNode response) {
        CursorState self = new CursorState();
        self.exhausted = NodeUtils.getSingleChild(response, "exhausted") != null;
        self.state = response.getAttribute("state");
        return self;
    }

    public boolean hasMore() {
        return !exhausted;
    }

    public byte[] getState() {
        return state;
    }
}
