/*
 * Callback that receives the resolved theme style id after a mode change.
 */
package app.theme;

public interface ThemeChangeListener {
    void onThemeChanged(int value);
}
