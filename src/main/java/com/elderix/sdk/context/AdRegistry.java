/*
 * Exposes registered ad budgets as a list, and ad lists keyed by string.
 */
package com.elderix.sdk.context;

import com.elderix.sdk.cache.AdList;
import com.elderix.sdk.model.Budget;

import java.util.ArrayList;
import java.util.Map;

public interface AdRegistry {
  ArrayList<Budget> getAdList();
  Map<String, AdList> getAdMap();
}
