package app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.RALVOVIO.R;

import resources.MaterialResources;

import compat.ButtonTints;

import overlay.MaterialThemeOverlay;

import styleable.MaterialStyleables;

import util.Utils;

import theme.ThemeAttributes;

public final class MaterialRadioButton extends AppCompatRadioButton {
    /**
     * Rows pair with the colors in getMaterialThemeColorsTintList by index: enabled+checked,
     * enabled+unchecked, disabled+checked, disabled+unchecked. A minus sign negates a state.
     */
    public static final int[][] tintStates = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    /**
     * Built lazily and cached, so theme colors are read once per instance.
     */
    public ColorStateList themeTintList;
    public boolean useThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attrs) {
        // The context is wrapped with the theme overlay before super runs, so the button inflates
        // with the Material style even under a plain theme.
        super(MaterialThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attrs);
        TypedArray attributes = ThemeAttributes.obtainStyledAttributes(getContext(), attrs, MaterialStyleables.MaterialRadioButton, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        // Index 0 is a button tint; it is applied only when the attribute is set, otherwise the
        // inherited tint is kept.
        if (attributes.hasValue(0)) {
            ButtonTints.setTint(this, MaterialResources.getColorStateList(getContext(), attributes, 0));
        }
        // Index 1 defaults to false; the theme tint is then applied only on attach.
        this.useThemeColors = attributes.getBoolean(1, false);
        // The TypedArray must be recycled after the last read.
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.themeTintList == null) {
            int themeColor = Utils.getThemeColor(this, R.attr.colorControlActivated);
            int themeColor2 = Utils.getThemeColor(this, R.attr.colorOnSurface);
            int themeColor3 = Utils.getThemeColor(this, R.attr.colorSurface);
            // Each color is a surface color overlaid by an accent at the given alpha: checked uses
            // full colorControlActivated, unchecked colorOnSurface at 0.54, both disabled rows
            // colorOnSurface at 0.38.
            this.themeTintList = new ColorStateList(tintStates, new int[]{Utils.blend(themeColor3, themeColor, 1.0f), Utils.blend(themeColor3, themeColor2, 0.54f), Utils.blend(themeColor3, themeColor2, 0.38f), Utils.blend(themeColor3, themeColor2, 0.38f)});
        }
        return this.themeTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A tint set explicitly, such as from attribute index 0, is not overwritten by theme
        // colors.
        if (this.useThemeColors && ButtonTints.getTint(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useThemeColors = useMaterialThemeColors;
        // Passing false clears the tint to null rather than restoring an earlier one.
        ButtonTints.setTint(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }
}
