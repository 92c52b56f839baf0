package com.bralevex.core.statelayout;

/** Request tag helper of a state layout. */
public class StateLayoutHelper extends StateTagHelper {
}
