package com.torretro.brarolin.widget.edittext;

import brarolin.dz.business.core.text.InputTransformationMethod;

/**
 * Shows an input's text as typed instead of masked (the input uses a password type to keep the
 * keyboard's suggestions away); with upperCase, lower-case letters show in upper case. It is the
 * project's InputTransformationMethod under the name the airport form imports.
 */
public class InputMaskTransformation extends InputTransformationMethod {

    public InputMaskTransformation(boolean upperCase) {
        super(upperCase);
    }
}
