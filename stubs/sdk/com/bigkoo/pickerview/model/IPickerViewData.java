// Stand-in for the bigkoo picker view (no vendor code): an item that shows its own text in a picker.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
