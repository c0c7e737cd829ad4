/*
 * A splash activity that fetches a JSON config over HTTP, applies its colours and splash image,
 * then opens MainActivity and finishes. onCreate sends a GET to API's url with the bearer token
 * and branchId and currencyId headers. ConfigCallback receives the request, response and Result
 * and handles success and failure. Both branches end by scheduling the same delayed switch on the
 * main looper.
 */
package com.RALVOVIO;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import com.github.kittinunf.result.Result;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.collections.MapsKt;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;

import com.github.kittinunf.fuel.core.extensions.AuthenticatedRequest;

import com.github.kittinunf.fuel.json.FuelJson;

import com.github.kittinunf.fuel.Fuel;

import com.github.kittinunf.fuel.json.FuelJsonKt;

@SuppressLint({"CustomSplashScreen"})
public final class SplashScreen extends AppCompatActivity {

    // Fuel response handler with three arguments; only the Result is used, and it returns Unit as
    // a Kotlin function must.
    final class ConfigCallback extends Lambda implements Function3 {
        public ConfigCallback() {
            super(3);
        }

        /**
         * Calling finish after startActivity removes the splash from the back stack, so pressing
         * back in MainActivity does not return here.
         */
        private static final void openMainActivity(SplashScreen splashScreen) {
            Intrinsics.checkNotNullParameter(splashScreen, "this$0");
            splashScreen.startActivity(new Intent(splashScreen, MainActivity.class));
            splashScreen.finish();
        }

        @Override
        public Object invoke(Object request, Object response, Object result) {
            Request fuelRequest = (Request) request;
            Response fuelResponse = (Response) response;
            Result callResult = (Result) result;
            Intrinsics.checkNotNullParameter(fuelRequest, "<anonymous parameter 0>"); Intrinsics.checkNotNullParameter(fuelResponse, "<anonymous parameter 1>"); Intrinsics.checkNotNullParameter(callResult, "result");
            if (callResult instanceof Result.Success) {
              try {
                // The expected shape is data.image.splashscreen plus
                // data.color.bottom_navigation_bar and data.color.status_bar; a missing key throws
                // JSONException, which is rethrown unchecked.
                JSONObject data = ((FuelJson) callResult.get()).obj().getJSONObject("data");
                Object splashscreen_image = data.getJSONObject("image").get("splashscreen");
                Object bottom_navigation_bar = data.getJSONObject("color").get("bottom_navigation_bar");
                Object status_bar = data.getJSONObject("color").get("status_bar");
                // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException on anything else.
                SplashScreen.this.getWindow().setNavigationBarColor(Color.parseColor(String.valueOf(bottom_navigation_bar)));
                SplashScreen.this.getWindow().setStatusBarColor(Color.parseColor(String.valueOf(status_bar)));
                View splashImage = SplashScreen.this.findViewById(R.id.SplashScreenImage);
                Intrinsics.checkNotNullExpressionValue(splashImage, "findViewById(R.id.SplashScreenImage)");
                ImageView imageView = (ImageView) splashImage;

                // Glide loads whatever value the image key holds, for example a URL string, into
                // the splash ImageView.
                Glide.with(SplashScreen.this).load(splashscreen_image).into(imageView);
                Handler handler = new Handler(Looper.getMainLooper());
                // The 2500 ms delay starts when the response arrives, not when the activity is
                // created, so network time adds to how long the splash stays up.
                handler.postDelayed(() -> ConfigCallback.openMainActivity(SplashScreen.this), 2500L);
              } catch (JSONException e) {
                throw new RuntimeException(e);
              }
            } else if (callResult instanceof Result.Failure) {
                // Without the config (no network, a refused token) the user is told why, and
                // MainActivity still opens 2.5 seconds later with the splash's own colours.
                Toast.makeText(SplashScreen.this, ((Result.Failure) callResult).getError().getMessage(), Toast.LENGTH_LONG).show();
                new Handler(Looper.getMainLooper()).postDelayed(() -> ConfigCallback.openMainActivity(SplashScreen.this), 2500L);
            }
            return Unit.INSTANCE;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Request request = Fuel.INSTANCE.get(API.Companion.getUrl(), null);
        // The header values repeat API.branchId and API.currencyId as literals. The token is
        // hashed from those same values, so changing one requires changing both.
        FuelJsonKt.responseJson(new AuthenticatedRequest(request).bearer(API.Companion.getToken()).header(MapsKt.mapOf(new Pair("branchId", "1402"), new Pair("currencyId", "1"))), new ConfigCallback());
    }
}
