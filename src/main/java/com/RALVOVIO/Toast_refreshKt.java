package com.RALVOVIO;

import bridge.BridgeUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import result.CallResult;

import json.JsonObject;

import core.IllegalResultException;
import core.Pair;
import core.Unit;

import collections.Maps;

import functions.Function3;

import lang.BindingGuard;
import lang.Lambda;

import util.Utils;

import plugin.PluginContext;
import plugin.PluginRequest;

import call.PluginCall;

import response.ConfigResponse;

import factory.PluginFactory;

/**
 * Shows a custom toast styled with colors from the remote config.
 */
public final class Toast_refreshKt {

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

        private static final void cancelToast(Toast toast) {
            BindingGuard.checkNotNullParameter("$this_showCustomToast", toast);
            toast.cancel();
        }

        @Override
        public Object invoke(Object context, Object req, Object result) {
            PluginContext pluginContext = (PluginContext) context;
            PluginRequest pluginRequest = (PluginRequest) req;
            CallResult callResult = (CallResult) result;
            BridgeUtils.checkParams("<anonymous parameter 0>", pluginContext, "<anonymous parameter 1>", pluginRequest, "result", callResult);
            if (callResult instanceof CallResult.CallSuccess) {
                JsonObject asObject = ((ConfigResponse) callResult.getValue()).getBody().getObject("data");
                Object toast_text = asObject.getObject("color").getValue("toast_text");
                Object toast_background = asObject.getObject("color").getValue("toast_background");
                View findViewById = layout.findViewById(R.id.button_click_parent);
                BindingGuard.checkNotNullExpressionValue("layout.findViewById(R.id.button_click_parent)", findViewById);
                ((RelativeLayout) findViewById).setBackgroundColor(Color.parseColor(String.valueOf(toast_background)));
                View findViewById2 = layout.findViewById(R.id.toast_text);
                BindingGuard.checkNotNullExpressionValue("layout.findViewById(R.id.toast_text)", findViewById2);
                ((TextView) findViewById2).setTextColor(Color.parseColor(String.valueOf(toast_text)));
                ((TextView) layout.findViewById(R.id.toast_text)).setText(message);
                Toast toast = ToastCallback.this.toast;
                // 80 is Gravity.BOTTOM, placed 100px up from the edge; duration 0 is
                // Toast.LENGTH_SHORT.
                toast.setGravity(80, 0, 100);
                toast.setDuration(0);
                toast.setView(layout);
                toast.show();
                // Hide the toast shortly after it is shown
                Handler handler = new Handler(Looper.getMainLooper());
                Toast toast2 = toast;
                // Cancelled after 650 ms, well before LENGTH_SHORT would end.
                handler.postDelayed(() -> ToastCallback.cancelToast(toast2), 650);
            } else if (callResult instanceof CallResult.CallFailure) {
                throw new IllegalResultException();
            }
            return Unit.INSTANCE;
        }
    }

    @SuppressLint({"CutPasteId"})
    public static final void showCustomToast(Toast toast, String message, Activity activity) {
        BindingGuard.checkNotNullParameter("<this>", toast);
        BindingGuard.checkNotNullParameter("message", message);
        BindingGuard.checkNotNullParameter("activity", activity);
        // Inflated with toast_container as root, so findViewById in the callback looks under the
        // returned view.
        View inflate = activity.getLayoutInflater().inflate(R.layout.toast_refresh, (ViewGroup) activity.findViewById(R.id.toast_container));

        PluginContext createContext = PluginFactory.createContext(API.Companion.getUrl());
        // The params repeat API.branchId and API.currencyId as literals; keep them in step with
        // those constants.
        Utils.execute(new PluginCall(createContext).withToken(API.Companion.getToken()).withParams(Maps.of(new Pair("branchId", "1402"), new Pair("currencyId", "1"))), new ToastCallback(inflate, message, toast));
    }
}
