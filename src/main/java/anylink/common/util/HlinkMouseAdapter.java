/*
 * Gives a component a hyperlink-style cursor: the hand cursor while the mouse is over the event
 * source and the default cursor once it leaves. Subclasses add the other handlers.
 */
package anylink.common.util;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public abstract class HlinkMouseAdapter extends MouseAdapter
{
    public void mouseEntered(MouseEvent e)
    {
        // The event source must be a Component, or this cast throws ClassCastException.
        Component label = (Component)e.getSource();
        label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
    public void mouseExited(MouseEvent e)
    {
        Component           label = (Component)e.getSource();
        label.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
