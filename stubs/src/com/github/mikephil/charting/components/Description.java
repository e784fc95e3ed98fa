// Stand-in for MPAndroidChart's chart description (not served by any registry here): holds what it is given, draws nothing.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
