/*
 * A radio button that can take its button tint from the Material theme. The constructor wraps the
 * context in the theme overlay, applies an explicit buttonTint when the attribute has one, and
 * records useMaterialThemeColors. onAttachedToWindow applies the theme tint only when that flag is
 * set and no tint exists yet. The theme tint list is built lazily on first use and then cached in
 * themeTintList.
 */
package app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.RALVOVIO.R;

import com.google.android.material.resources.MaterialResources;

import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import com.google.android.material.R.styleable;

import com.google.android.material.color.MaterialColors;

import com.google.android.material.internal.ThemeEnforcement;

public final class MaterialRadioButton extends AppCompatRadioButton {
    /**
     * Rows are matched in order, and each row pairs with the colour at the same index in
     * getMaterialThemeColorsTintList: enabled and checked, enabled and unchecked, then the two
     * disabled states.
     */
    public static final int[][] tintStates = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    /**
     * Null until first requested; after that it is returned as is and not rebuilt, even if the
     * theme changes.
     */
    public ColorStateList themeTintList;
    public boolean useThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attrs) {
        // The overlay wrap happens before super, so getContext() below returns the wrapped context
        // and theme attributes resolve against it.
        super(MaterialThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attrs);
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(getContext(), attrs, styleable.MaterialRadioButton, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        // buttonTint is applied only when the attribute is set, otherwise the
        // inherited tint is kept.
        if (attributes.hasValue(styleable.MaterialRadioButton_buttonTint)) {
            CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(getContext(), attributes, styleable.MaterialRadioButton_buttonTint));
        }
        // useMaterialThemeColors defaults to false; the theme tint is then applied only on attach.
        this.useThemeColors = attributes.getBoolean(styleable.MaterialRadioButton_useMaterialThemeColors, false);
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.themeTintList == null) {
            int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
            // Each colour is the second colour layered over colorSurface at the given alpha.
            // Checked and enabled uses colorControlActivated fully opaque, unchecked and enabled
            // uses colorOnSurface at 0.54, and both disabled states use colorOnSurface at 0.38.
            this.themeTintList = new ColorStateList(tintStates, new int[]{MaterialColors.layer(colorSurface, colorControlActivated, 1.0f), MaterialColors.layer(colorSurface, colorOnSurface, 0.54f), MaterialColors.layer(colorSurface, colorOnSurface, 0.38f), MaterialColors.layer(colorSurface, colorOnSurface, 0.38f)});
        }
        return this.themeTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A tint set explicitly, such as from the buttonTint attribute, is not overwritten by theme
        // colors.
        if (this.useThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useThemeColors = useMaterialThemeColors;
        // Passing false clears the tint to null; it does not bring back a tint that was set
        // earlier.
        CompoundButtonCompat.setButtonTintList(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }
}
