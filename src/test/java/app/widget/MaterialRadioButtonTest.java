/*
 * Checks how MaterialRadioButton tints itself from theme colours. A button created with theme
 * colours turned on gets a three-state tint list once it is attached. A button that also sets an
 * explicit buttonTint keeps that tint instead. Turning theme colours off removes the tint
 * entirely.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.widget.CompoundButtonCompat;

import com.RALVOVIO.R;
import com.google.android.material.color.MaterialColors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialRadioButtonTest {

    @Test
    public void themeColorsApplyOnAttachUnlessATintIsSetAndCanBeCleared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet themed = Robolectric.buildAttributeSet().addAttribute(R.attr.useMaterialThemeColors, "true").build();
        // This button sets both attributes, to show that an explicit buttonTint wins over the
        // theme colours.
        AttributeSet tinted = Robolectric.buildAttributeSet().addAttribute(R.attr.useMaterialThemeColors, "true")
                .addAttribute(R.attr.buttonTint, "@android:color/holo_green_light").build();
        MaterialRadioButton themedButton = new MaterialRadioButton(activity, themed);
        MaterialRadioButton tintedButton = new MaterialRadioButton(activity, tinted);
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(themedButton);
        layout.addView(tintedButton);
        // Attaching the buttons to the activity's content is what triggers the theme tint, so the
        // tint lists are read only after this.
        activity.setContentView(layout);

        ColorStateList tint = CompoundButtonCompat.getButtonTintList(themedButton);
        int surface = MaterialColors.getColor(themedButton, R.attr.colorSurface);
        int onSurface = MaterialColors.getColor(themedButton, R.attr.colorOnSurface);
        int activated = MaterialColors.getColor(themedButton, R.attr.colorControlActivated);
        // Checked and enabled uses the activated colour laid over the surface colour at full
        // opacity.
        assertEquals(MaterialColors.layer(surface, activated, 1.0f),
                tint.getColorForState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, 0));
        // Enabled but unchecked uses onSurface over surface at 0.54 opacity.
        assertEquals(MaterialColors.layer(surface, onSurface, 0.54f),
                tint.getColorForState(new int[]{android.R.attr.state_enabled}, 0));
        // An empty state set stands for a disabled button, which falls to onSurface at 0.38
        // opacity.
        assertEquals(MaterialColors.layer(surface, onSurface, 0.38f), tint.getColorForState(new int[]{}, 0));

        assertEquals(activity.getColor(android.R.color.holo_green_light), CompoundButtonCompat.getButtonTintList(tintedButton).getDefaultColor());

        themedButton.setUseMaterialThemeColors(false);
        // Clearing the flag must also clear the tint list that was applied earlier, not just stop
        // new ones.
        assertNull(CompoundButtonCompat.getButtonTintList(themedButton));
    }
}
