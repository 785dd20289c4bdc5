/*
 * Empty serializable root type that the model classes in this package extend.
 */
package com.jalnevan.app.api.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
}
