package cn.dorbevik.toshow.paint.data;

import java.util.ArrayList;
import java.util.Observable;

/**
 * This class acts as a stack collection for storing strokePath objects for undo.
 */
public class UndoStack extends Observable {
    public static final String STATE_DISABLED = "disabled";
    public static final String STATE_AVAILABLE = "available";

    /**
     * Maximum of the stack size.
     */
    private static final int MAX_SIZE = 50;

    /**
     * Index 0 is always the most recent stroke.
     */
    private ArrayList<StrokePath> items;

    public UndoStack() {
        items = new ArrayList<StrokePath>(MAX_SIZE);
    }

    /**
     * Push a new stroke onto the stack.
     *
     * @param stroke StrokePath object
     */
    public void push(StrokePath stroke) {
        if (stroke != null) {
            // Newest goes in front. A null stroke is skipped, but observers are still told the
            // stack is available.
            items.add(0, stroke);
        }

        // Remove the oldest one if we reach maximum size.
        if (items.size() > MAX_SIZE) {
            // Only one item is ever added per push, so dropping index 50 keeps at most 50. Index
            // 50 is the oldest entry.
            items.remove(MAX_SIZE);
        }

        setChanged();
        notifyObservers(STATE_AVAILABLE);
    }

    /**
     * Clear the stack.
     */
    public void clear() {
        if (items != null) {
            items.clear();
        }

        setChanged();
        notifyObservers(STATE_DISABLED);
    }

    /**
     * Get stack size.
     *
     * @return stack size.
     */
    public int size() {
        return items.size();
    }

    /**
     * Get the top one on the undo stack.
     *
     * @return strokePath object.
     */
    public StrokePath peek() {
        // Throws IndexOutOfBoundsException when the stack is empty.
        return items.get(0);
    }

    /**
     * Pop out the top one on the stack.
     */
    public void pop() {
        // Throws IndexOutOfBoundsException when the stack is empty.
        items.remove(0);

        // Observers hear only the transition to empty. Pops that leave items send nothing.
        if (items.size() == 0) {
            setChanged();
            notifyObservers(STATE_DISABLED);
        }
    }

    /**
     * Get the item on the given position.
     *
     * @param location position from the top of the stack
     */
    public StrokePath get(int location) {
        return items.get(location);
    }
}
