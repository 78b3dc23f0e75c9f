package model;

import java.util.List;

import place.PlaceSuggestion;

/**
 * The body of a Map8 autocomplete request.
 */
public class AutocompleteResponse {
    public List<PlaceSuggestion> predictions;
}
