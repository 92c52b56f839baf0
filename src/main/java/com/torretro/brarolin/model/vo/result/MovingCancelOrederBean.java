/*
 * Adds no fields or methods to DZBaseResponse and is marked Serializable.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

import java.io.Serializable;

public class MovingCancelOrederBean extends DZBaseResponse implements Serializable {
}
