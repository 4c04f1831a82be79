/*
 * Stand-in for the data binding runtime (com.android.databinding:library), which no registry
 * serves here. No binding compiler runs either: each layout's binding class is written by hand in
 * the app's databinding package, named as data binding names it (activity_main ->
 * ActivityMainBinding), with a constructor that takes the layout's root view.
 */
package android.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

    /**
     * Sets the layout as the activity's content and returns the binding for that layout, built
     * over the content view.
     */
    @SuppressWarnings("unchecked")
    public static <T> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        StringBuilder name = new StringBuilder(activity.getPackageName()).append(".databinding.");
        for (String word : activity.getResources().getResourceEntryName(layoutId).split("_")) {
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        try {
            // Finds the binding by building its class name and calling its View constructor
            // through reflection, where the real library uses its generated mapper.
            return (T) Class.forName(name.append("Binding").toString())
                    .getConstructor(View.class).newInstance(root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No binding class for layout " + name, e);
        }
    }
}
