package com.RALVOVIO;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;

import app.navigation.FindNavController;

/**
 * Hosts the menu screens in a NavHostFragment below a toolbar that holds the refresh button; the
 * toolbar menu opens each screen.
 */
public final class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // The toolbar becomes the action bar, so the menu inflated below shows in it.
        setSupportActionBar(findViewById(R.id.toolbar));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.screens, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu item carries the id of the nav graph destination it opens.
        NavController navController = (NavController) FindNavController.instance.invoke(findViewById(R.id.nav_host_fragment));
        // An item id that is not a destination of the graph makes navigate throw
        // IllegalArgumentException.
        navController.navigate(item.getItemId());
        return true;
    }
}
