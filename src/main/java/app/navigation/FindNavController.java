/*
 * Looks up the NavController stored in a view's tag, as a one-argument Kotlin function object
 * shared through the static instance. The tag may hold the controller itself or a WeakReference to
 * it; any other tag yields null, including no tag at all or a reference whose target was
 * collected.
 */
package app.navigation;

import android.view.View;

import com.RALVOVIO.R;

import java.lang.ref.WeakReference;

import androidx.navigation.NavController;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FindNavController extends Lambda implements Function1 {
    public static final FindNavController instance = new FindNavController();

    public FindNavController() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        Object controller;
        View view = (View) obj;
        Intrinsics.checkNotNullParameter(view, "it");
        // The tag holds the controller either directly or through a weak reference
        Object tag = view.getTag(R.id.nav_controller_view_tag);
        if (tag instanceof WeakReference) {
            controller = ((WeakReference) tag).get();
        } else if (tag instanceof NavController) {
            controller = tag;
        } else {
            controller = null;
        }
        // Casting null succeeds, so callers must expect a null result.
        return (NavController) controller;
    }
}
