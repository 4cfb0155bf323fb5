Feature: Nested outline

  Scenario Outline: Takes a note for each example
    Given take note "<name>"

    Examples:
      | name  |
      | one   |
      | two   |

    Examples:
      | name  |
      | three |
      | four  |
