/*
 * Groups activities into stacks keyed by a tag string, so that a whole group can be finished
 * together. pushOneActivity appends to the tag's stack and creates the map and the stack on first
 * use. getLastActivity peeks at the newest entry. popOneActivity finishes one activity and removes
 * it from the stack. finishAllActivity repeats peek-and-pop until that tag's stack is empty.
 */
package cn.wk.apps.utils;

import android.app.Activity;

import cn.telravio.app.wklib4a.utils.L;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class ActManager {

    private static ActManager instance = null;
    private Stack<Activity> activityStack = null;
    private Map<String, Stack<Activity>> actMapStack = null;

    public final static String TAG1 = "tag1";
    public final static String TAG2 = "tag2";

    private ActManager() {

    }

    /**
     * Lazily creates the single shared instance on the first call.
     */
    public static ActManager getInstance() {
        if (instance == null) {
            instance = new ActManager();
        }
        return instance;
    }


    /**
     * Duplicates are kept: pushing the same activity twice stores it twice, and
     * Stack.remove(Object) later drops only the first occurrence.
     */
    public void pushOneActivity(Activity actvity, String tag) {
        if (actMapStack == null) {
            actMapStack = new HashMap<String, Stack<Activity>>();
        }
        if (actMapStack.get(tag) == null) {
            Stack<Activity> actStack = new Stack<Activity>();
            actStack.add(actvity);
            actMapStack.put(tag, actStack);
        } else {
            Stack<Activity> actStack = actMapStack.get(tag);
            actStack.add(actvity);
        }
        L.wj("MyActivityManager :size = " + actMapStack.get(tag).size());
    }

    public Activity getLastActivity(String tag) {
        // Returns null when the map or the tag's stack is missing or empty.
        return (actMapStack != null && actMapStack.get(tag) != null
                && !actMapStack.get(tag).isEmpty()) ? actMapStack
                .get(tag).lastElement() : null;
    }

    /**
     * Throws NullPointerException if nothing was ever pushed for this tag. The activity is
     * finished before it is removed, and removing an activity that is not in the stack just leaves
     * the stack as it was.
     */
    public void popOneActivity(Activity activity, String tag) {
        if (actMapStack == null) {
            throw new NullPointerException("null Map<String,Stack<Activity>>");
        }
        if (actMapStack.get(tag) == null) {
            throw new NullPointerException("null Stack<Activity>");
        }

        activity.finish();
        actMapStack.get(tag).remove(activity);
    }


    public void finishAllActivity(String tag) {
        if (actMapStack == null) {
            throw new NullPointerException("null Map<String,Stack<Activity>>");
        }
        if (actMapStack.get(tag) == null) {
            throw new NullPointerException("null Stack<Activity>");
        }
        // Pops newest first until the stack is empty. The empty stack stays in the map, so a later
        // getLastActivity for this tag returns null.
        while (actMapStack.get(tag).size() > 0) {
            // The null break covers a null element pushed into the stack, which popOneActivity
            // could not finish.
            Activity activity = getLastActivity(tag);
            if (activity == null) {
                break;
            }
            popOneActivity(activity, tag);
        }
    }

}
