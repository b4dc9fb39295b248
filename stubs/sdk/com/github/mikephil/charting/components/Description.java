// Stand-in for the MPAndroidChart line chart (no vendor code): the description corner. It holds no text
// here, so it draws nothing whether enabled or not.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
