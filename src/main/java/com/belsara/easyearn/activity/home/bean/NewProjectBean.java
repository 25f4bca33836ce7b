/*
 * Declares a class with no fields or methods of its own.
 */
package com.belsara.easyearn.activity.home.bean;

public class NewProjectBean {
}
