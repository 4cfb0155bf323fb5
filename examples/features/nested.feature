Feature: Nested scenarios

  Scenario: Inline
    Given the only scenario in feature file "none" is executed if "1 > 2"
    And the only scenario in feature file "examples/nested/note.feature" is executed
    And the only scenario in feature file "examples/nested/note.feature" is executed if "1 < 2"

  Scenario: Threads
    Given the only scenario in feature file "examples/nested/note.feature" is executed in thread "A"
    And the only scenario in feature file "examples/nested/note.feature" is executed in thread "B" if "true"
    And the only scenario in feature file "none" is executed in thread "C" if "false"
    Then wait for threads to join

  Scenario: Outline examples
    Given the only scenario outline in feature file "examples/nested/outline.feature" is executed with examples from "2" to "3"
    And the only scenario outline in feature file "none" is executed with examples from "1" to "4" if "false"
    And test "pick" in SIDE project "{'tests':[{'name':'pick','commands':[{'command':'store','target':'fo','value':'row'}]}]}" is executed
    And the only scenario outline in feature file "examples/nested/outline.feature" is executed with examples matching "${row}"
