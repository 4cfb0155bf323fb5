Feature: Nested failures

  Scenario: Failing nested step
    Given the only scenario in feature file "src/test/resources/broken.feature" is executed

  Scenario: Failed thread
    Given the only scenario in feature file "examples/nested/note.feature" is executed in thread "A"
    And the only scenario in feature file "src/test/resources/broken.feature" is executed in thread "B"
    Then wait for threads to join

  Scenario: Empty selection
    Given the only scenario outline in feature file "examples/nested/outline.feature" is executed with examples from "5" to "9"
