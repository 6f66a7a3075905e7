/*
 * An empty ViewModel that MainFragment obtains; it holds no state and has no behavior.
 */
package com.tallevia.dddz.ui.main;

import androidx.lifecycle.ViewModel;

public final class MainViewModel extends ViewModel {
}
