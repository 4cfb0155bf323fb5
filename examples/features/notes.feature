Feature: Notes

  Scenario: Every note step
    Given take note "Hidden if" with details "no" if "1 > 2"
    And take note "Plain note"
    And take note "With details" with details "a < b"
    And take note "Behind" with details "hidden" behind button "Open"
    And take note "Shown if" with details "yes" if "1 < 2"
    And take note "Shown behind if" with details "yes" behind button "More" if "'a' == 'a'"
    And take note "Hidden behind if" with details "no" behind button "More" if "false"
    And take note
      | name | value |
      | a    | 1     |
    And take long note
      """
      A long note
      """
    And take note "Screen" with screenshot
    And take note "Screen behind" with screenshot behind button "Show"
    And begin note
    And take note "In block 1"
    And take note "In block 2" with details "second"
    And end note
