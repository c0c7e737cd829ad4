/*
 * Shows a custom toast whose colours come from the same remote JSON config the splash screen
 * reads. showCustomToast inflates the toast layout, then sends the same authenticated GET.
 * ToastCallback holds the layout, message and toast; it colours the layout, sets the text, shows
 * the toast and cancels it 650 ms later. The toast appears only after a successful response, so
 * each call costs one network round trip.
 */
package com.RALVOVIO;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.kittinunf.result.Result;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.collections.MapsKt;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.github.kittinunf.fuel.json.FuelJsonKt;

import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;

import com.github.kittinunf.fuel.core.extensions.AuthenticatedRequest;

import com.github.kittinunf.fuel.json.FuelJson;

import com.github.kittinunf.fuel.Fuel;

public final class Toast_refreshKt {

    /**
     * Captures everything needed once the response arrives, because showCustomToast returns before
     * the asynchronous request completes.
     */
    static final class ToastCallback extends Lambda implements Function3 {
        final View layout;
        final String message;
        final Toast toast;

        public ToastCallback(View layout, String message, Toast toast) {
            super(3);
            this.layout = layout;
            this.message = message;
            this.toast = toast;
        }

        /**
         * Run from a posted Runnable; cancel hides the toast even though its LENGTH_SHORT duration
         * has not run out.
         */
        private static final void cancelToast(Toast toast) {
            Intrinsics.checkNotNullParameter(toast, "$this_showCustomToast");
            toast.cancel();
        }

        @Override
        public Object invoke(Object request, Object response, Object result) {
            Request fuelRequest = (Request) request;
            Response fuelResponse = (Response) response;
            Result callResult = (Result) result;
            Intrinsics.checkNotNullParameter(fuelRequest, "<anonymous parameter 0>"); Intrinsics.checkNotNullParameter(fuelResponse, "<anonymous parameter 1>"); Intrinsics.checkNotNullParameter(callResult, "result");
            if (callResult instanceof Result.Success) {
              try {
                // Reads data.color.toast_text and data.color.toast_background; a missing key
                // throws JSONException, which is rethrown unchecked.
                JSONObject data = ((FuelJson) callResult.get()).obj().getJSONObject("data");
                Object toast_text = data.getJSONObject("color").get("toast_text");
                Object toast_background = data.getJSONObject("color").get("toast_background");
                View parent = layout.findViewById(R.id.button_click_parent);
                Intrinsics.checkNotNullExpressionValue(parent, "layout.findViewById(R.id.button_click_parent)");
                ((RelativeLayout) parent).setBackgroundColor(Color.parseColor(String.valueOf(toast_background)));
                View textView = layout.findViewById(R.id.toast_text);
                Intrinsics.checkNotNullExpressionValue(textView, "layout.findViewById(R.id.toast_text)");
                ((TextView) textView).setTextColor(Color.parseColor(String.valueOf(toast_text)));
                ((TextView) layout.findViewById(R.id.toast_text)).setText(message);
                Toast toast = ToastCallback.this.toast;
                // Placed 100px up from the bottom edge.
                toast.setGravity(Gravity.BOTTOM, 0, 100);
                toast.setDuration(Toast.LENGTH_SHORT);
                // The caller's Toast is changed in place, so any gravity, duration or view it had
                // before is replaced.
                toast.setView(layout);
                toast.show();
                // Hide the toast shortly after it is shown
                Handler handler = new Handler(Looper.getMainLooper());
                // 650 ms is shorter than LENGTH_SHORT, so this cancel, not the duration, decides
                // how long the toast stays visible.
                handler.postDelayed(() -> ToastCallback.cancelToast(toast), 650);
              } catch (JSONException e) {
                throw new RuntimeException(e);
              }
            } else if (callResult instanceof Result.Failure) {
                // Without the config's colours (no network, a refused token) the toast is left out
            }
            return Unit.INSTANCE;
        }
    }

    @SuppressLint({"CutPasteId"})
    public static final void showCustomToast(Toast toast, String message, Activity activity) {
        Intrinsics.checkNotNullParameter(toast, "<this>");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(activity, "activity");
        // With the activity's toast_container as root, inflate attaches the toast layout to it and
        // returns that container, so the lookups below search inside it. If no container is found,
        // the root is null and the inflated toast layout itself is returned.
        View layout = activity.getLayoutInflater().inflate(R.layout.toast_refresh, (ViewGroup) activity.findViewById(R.id.toast_container));

        Request request = Fuel.INSTANCE.get(API.Companion.getUrl(), null);
        // A new request is sent for every toast, with the same url, token and headers as the
        // splash request.
        FuelJsonKt.responseJson(new AuthenticatedRequest(request).bearer(API.Companion.getToken()).header(MapsKt.mapOf(new Pair("branchId", "1402"), new Pair("currencyId", "1"))), new ToastCallback(layout, message, toast));
    }
}
