Feature: Nested note

  Scenario: Takes a note
    Given take note "Nested note"
