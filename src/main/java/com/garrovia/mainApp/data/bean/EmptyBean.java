package com.garrovia.mainApp.data.bean;

/**
 * Empty data model
 */
public class EmptyBean {
}
