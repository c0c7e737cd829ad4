package com.RALVOVIO;

import bridge.BridgeUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import result.CallResult;

import json.JsonObject;

import activity.BaseActivity;

import core.IllegalResultException;
import core.Pair;
import core.Unit;

import collections.Maps;

import functions.Function3;

import lang.BindingGuard;
import lang.Lambda;

import plugin.PluginContext;
import plugin.PluginRequest;

import call.PluginCall;

import response.ConfigResponse;

import factory.PluginFactory;

import util.Utils;

/**
 * Loads theme colors and the splash image from the remote config, then opens MainActivity.
 */
@SuppressLint({"CustomSplashScreen"})
public final class SplashScreen extends BaseActivity {

    final class ConfigCallback extends Lambda implements Function3 {
        public ConfigCallback() {
            super(3);
        }

        private static final void openMainActivity(SplashScreen splashScreen) {
            BindingGuard.checkNotNullParameter("this$0", splashScreen);
            splashScreen.startActivity(new Intent(splashScreen, MainActivity.class));
            splashScreen.finish();
        }

        @Override
        public Object invoke(Object context, Object req, Object result) {
            PluginContext pluginContext = (PluginContext) context;
            PluginRequest pluginRequest = (PluginRequest) req;
            CallResult callResult = (CallResult) result;
            BridgeUtils.checkParams("<anonymous parameter 0>", pluginContext, "<anonymous parameter 1>", pluginRequest, "result", callResult);
            if (callResult instanceof CallResult.CallSuccess) {
                JsonObject asObject = ((ConfigResponse) callResult.getValue()).getBody().getObject("data");
                Object splashscreen_image = asObject.getObject("image").getValue("splashscreen");
                Object bottom_navigation_bar = asObject.getObject("color").getValue("bottom_navigation_bar");
                Object status_bar = asObject.getObject("color").getValue("status_bar");
                SplashScreen.this.getWindow().setNavigationBarColor(Color.parseColor(String.valueOf(bottom_navigation_bar)));
                SplashScreen.this.getWindow().setStatusBarColor(Color.parseColor(String.valueOf(status_bar)));
                View findViewById = SplashScreen.this.findViewById(R.id.SplashScreenImage);
                BindingGuard.checkNotNullExpressionValue("findViewById(R.id.SplashScreenImage)", findViewById);
                ImageView imageView = (ImageView) findViewById;
                SplashScreen splashScreen = SplashScreen.this;

                RequestManager requestManager = Glide.getRetriever(splashScreen).get(splashScreen);
                requestManager.getClass();
                // Glide loads whatever value "splashscreen" holds into the splash ImageView.
                new RequestBuilder(requestManager.glide, requestManager, Drawable.class, requestManager.context).load(splashscreen_image).into(imageView);
                Handler handler = new Handler(Looper.getMainLooper());
                SplashScreen splashScreen2 = SplashScreen.this;
                // MainActivity opens 2.5 seconds after the config arrives, and the splash is then
                // finished so back does not return to it.
                handler.postDelayed(() -> ConfigCallback.openMainActivity(splashScreen2), 2500L);
            } else if (callResult instanceof CallResult.CallFailure) {
                throw new IllegalResultException();
            }
            return Unit.INSTANCE;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash_screen);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN.
        getWindow().setFlags(1024, 1024);
        PluginContext createContext = PluginFactory.createContext(API.Companion.getUrl());
        // The params repeat API.branchId and API.currencyId as literals; keep them in step with
        // those constants.
        Utils.execute(new PluginCall(createContext).withToken(API.Companion.getToken()).withParams(Maps.of(new Pair("branchId", "1402"), new Pair("currencyId", "1"))), new ConfigCallback());
    }
}
