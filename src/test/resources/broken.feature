Feature: Broken

  Scenario: Fails
    Given the only scenario in feature file "no/such.feature" is executed
